package com.pelvinex.android.vdca.app.decode;

/**
 * Working state of the string decoders: the cursors, counters and characters in hand while an encoded payload is walked,
 * and the key-schedule helpers the block decoders call. The payloads in this tree are empty, so no text is ever held here.
 */
public class DecodeState
{
    public int back, backIndex, base, blockIndex, cap, charIndex, checksum, col, col1, col2, colA, colB, column1, column2, columns,
        count, counter, cur, currentIndex, cursor, dataIndex, dataPosition, differentiatedIndex, dim, encodedChars, firstCol,
        firstColumn, firstRow, high, i, id, index, j, key, keyIndex, keyOffset, label, lead, left, leftHalf, length, limit, lookback, low,
        numBytesCurrent, offset, opacity, outChar, outIndex, outputIndex, pendingValue, pos, position, previousIndex, previousPosition, read, reason,
        relativeIndex, relativePosition, right, rightHalf, rotation, row, row1, row2, rowA, rowB, rows, secondCol, secondColumn, secondRow,
        seed, shift, shiftedIndex, shiftF, shiftI, size, sourceIndex, start, state, stride, tableIndex, target, tmp, x, y;
    public char attached, carry, ch, charA, charB, charFirst, charSecond, cipherChar, current, currentChar, first, firstChar, fourth,
        instrument, keyChar, lastChar, mixed, next, nextChar, nextKey, pair, prev, previous, previousChar, result, resultChar, second,
        secondChar, source, sourceChar, third, value, visitor;

    /** Lays the four characters of the key ahead of the payload: the decoders walk the payload from index 4. */
    public static char[] prepare( long key, char[] chars, int count )
    {
        char[] payload = chars == null ? new char[0] : chars;
        char[] laid = new char[payload.length + 4];
        for ( int i = 0; i < 4; i++ )
        {
            laid[i] = (char) ( key >>> ( 48 - 16 * i ) );
        }
        System.arraycopy( payload, 0, laid, 4, payload.length );
        return laid;
    }

    public static char[] decode( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] decodeChars( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] decrypt( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] derive( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] expand( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] expandKey( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] initialize( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] prepareChars( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] transform( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] unpack( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] unscramble( long key, char[] chars, int count ) { return prepare( key, chars, count ); }
    public static char[] xorBlocks( long key, char[] chars, int count ) { return prepare( key, chars, count ); }

    /** The round function of the block decoders: a rotation mixed back into the half block. */
    public static int roundFunction( int half )
    {
        return Integer.rotateLeft( half, 5 ) ^ half;
    }

    public static int feistel( int half ) { return roundFunction( half ); }
    public static int feistelF( int half ) { return roundFunction( half ); }
    public static int mix( int half ) { return roundFunction( half ); }
    public static int mixRound( int half ) { return roundFunction( half ); }
    public static int permute( int half ) { return roundFunction( half ); }
    public static int round( int half ) { return roundFunction( half ); }
    public static int roundInput( int half ) { return roundFunction( half ); }
    public static int roundValue( int half ) { return roundFunction( half ); }
    public static int sboxLookup( int half ) { return roundFunction( half ); }
    public static int scramble( int half ) { return roundFunction( half ); }
    public static int shortsCount( int half ) { return roundFunction( half ); }
    public static int substitute( int half ) { return roundFunction( half ); }
    public static int transform( int half ) { return roundFunction( half ); }

    /** Reverses the order of the round keys, the order in which a block is taken back through the rounds. */
    public static void reverseKeys( int[] keys )
    {
        for ( int i = 0, j = keys.length - 1; i < j; i++, j-- )
        {
            int key = keys[i];
            keys[i] = keys[j];
            keys[j] = key;
        }
    }

    public static void decode( int[] keys ) { reverseKeys( keys ); }
    public static void expand( int[] keys ) { reverseKeys( keys ); }
    public static void expandKey( int[] keys ) { reverseKeys( keys ); }
    public static void expandKeys( int[] keys ) { reverseKeys( keys ); }
    public static void feistel( int[] keys ) { reverseKeys( keys ); }
    public static void keySchedule( int[] keys ) { reverseKeys( keys ); }
    public static void mix( int[] keys ) { reverseKeys( keys ); }
    public static void mixKey( int[] keys ) { reverseKeys( keys ); }
    public static void mixKeys( int[] keys ) { reverseKeys( keys ); }
    public static void mixSchedule( int[] keys ) { reverseKeys( keys ); }
    public static void permute( int[] keys ) { reverseKeys( keys ); }
    public static void permuteKey( int[] keys ) { reverseKeys( keys ); }
    public static void permuteKeys( int[] keys ) { reverseKeys( keys ); }
    public static void permuteSubkeys( int[] keys ) { reverseKeys( keys ); }
    public static void prepare( int[] keys ) { reverseKeys( keys ); }
    public static void prepareKey( int[] keys ) { reverseKeys( keys ); }
    public static void prepareKeys( int[] keys ) { reverseKeys( keys ); }
    public static void prepareRoundKeys( int[] keys ) { reverseKeys( keys ); }
    public static void reorderKeys( int[] keys ) { reverseKeys( keys ); }
    public static void reverse( int[] keys ) { reverseKeys( keys ); }
    public static void reverseKey( int[] keys ) { reverseKeys( keys ); }
    public static void schedule( int[] keys ) { reverseKeys( keys ); }
    public static void scheduleKeys( int[] keys ) { reverseKeys( keys ); }
    public static void shuffleKey( int[] keys ) { reverseKeys( keys ); }
    public static void shuffleKeys( int[] keys ) { reverseKeys( keys ); }
    public static void swapKeyOrder( int[] keys ) { reverseKeys( keys ); }
    public static void swapKeys( int[] keys ) { reverseKeys( keys ); }
    public static void toggleKeys( int[] keys ) { reverseKeys( keys ); }
    public static void transformKeys( int[] keys ) { reverseKeys( keys ); }
    public static void transformSubkeys( int[] keys ) { reverseKeys( keys ); }
    public static void updateKeys( int[] keys ) { reverseKeys( keys ); }
}
