/*
 * Feeds a RecyclerView with a trip list split into current and past itineraries, shown as current
 * rows, then one "past trips" header row, then past rows. setItineraries sorts each itinerary by
 * whether its end date is before today, updates the divider decoration around the header and
 * refreshes the list. onBindViewHolder then routes each position to one of three holder types, two
 * of which share bindItineraryText to fill the day, month and country text. Date patterns come
 * from decodeString, which rebuilds each string from key material set in the static initializer
 * and from helper methods looked up by reflection and cached.
 */
package com.pelvinex.android.vdca.app.itinerary;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.common.views.ListDividerDecoration;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.logging.DateFormatter;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.trips.TripsViewModel;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ItineraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Byte table that decodeName reads as successive increments to a running byte value; set by
    * initKeyData during class initialization.
    */
   public static byte[] keyBytes = null;
   public static int keyOffset = 0;
   // Key material used by decodeString
   private static char keyChar;
   /**
    * keyInt and keyLong, like keyChar, are each XORed with the same 64-bit constant inside
    * decodeString before they are mixed into every output character.
    */
   private static int keyInt;
   private static long keyLong;
   /**
    * Set in onAttachedToRecyclerView; setItineraries reads its first item decoration, so the
    * adapter must be attached before any past itineraries are set.
    */
   private RecyclerView recyclerView;
   private final Context context;
   /**
    * Built in the constructor from a decoded pattern; it formats itinerary dates for display and
    * also decides which itineraries count as past.
    */
   private final DateFormatter textFormatter;
   final ItineraryClickListener listener;
   /**
    * Used only by bindItineraryText, to build the country line.
    */
   private TripsViewModel itineraryFormatter;
   /**
    * Itineraries whose end date is today or later, in input order; they occupy adapter positions 0
    * to size - 1.
    */
   List<Itinerary> currentItineraries;
   /**
    * Itineraries ending before today, in input order; list index i sits at adapter position
    * currentItineraries.size() + 1 + i, after the header.
    */
   List<Itinerary> pastItineraries;

   static {
      // Key material must be in place before any constructor runs, because the constructor already
      // calls decodeString.
      initKeyData();
      initKeys();
   }

   /**
    * Fills one trip row from the itinerary's start date: three decoded patterns feed the same
    * DateFormatter to produce the day label, the month label and a content description for the
    * month view. The country line is sized by measuring the first character of wideCharText and
    * passing that width, the screen width in pixels and the moreText suffix to formatItinerary.
    */
   void bindItineraryText(Itinerary itinerary, TextView dayView, TextView monthView, TextView countryView, String wideCharText, String moreText) {
      String startDate = itinerary.getStartDate();
      // Each pattern comes from decodeString given a mask and an offset; intern() lets every row
      // share one String instance per distinct pattern.
      char dayMask = (char) (Color.blue(0) + 38131);
      int dayOffset = -1 - MotionEvent.axisFromString("");
      Object[] dayFormat = new Object[1];
      decodeString("", dayMask, dayOffset, "", "", dayFormat);
      dayView.setText(this.textFormatter.reformatParsed(((String) dayFormat[0]).intern(), startDate));
      char monthMask = (char) (39471 - TextUtils.getOffsetAfter("", 0));
      float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      int monthOffset = -2059811319 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
      Object[] monthFormat = new Object[1];
      decodeString("", monthMask, monthOffset, "", "", monthFormat);
      monthView.setText(this.textFormatter.reformatParsed(((String) monthFormat[0]).intern(), startDate));
      char descriptionMask = (char) (TextUtils.getTrimmedLength("") + 45400);
      int descriptionOffset = ViewConfiguration.getEdgeSlop() >> 16;
      Object[] descriptionFormat = new Object[1];
      decodeString("", descriptionMask, descriptionOffset, "", "", descriptionFormat);
      monthView.setContentDescription(this.textFormatter.reformatParsed(((String) descriptionFormat[0]).intern(), startDate));
      // Only the first character is measured, so wideCharText serves as a sample glyph for the
      // width estimate.
      int charWidth = (int) countryView.getPaint().measureText(wideCharText, 0, 1);
      int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
      countryView.setText(this.itineraryFormatter.formatItinerary(itinerary, charWidth, widthPixels, moreText));
   }

   /**
    * The date pattern is decoded first so textFormatter exists before setItineraries can call
    * isBeforeToday; both lists start empty, so getItemCount is 0 until data arrives.
    */
   public ItineraryAdapter(Context context, ItineraryClickListener listener, TripsViewModel itineraryFormatter) {
      this.context = context;
      long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      char headMask = (char) ((actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) - 1);
      long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
      int tailOffset = -1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
      Object[] decoded = new Object[1];
      decodeString("", headMask, tailOffset, "", "", decoded);
      String format = ((String) decoded[0]).intern();
      this.textFormatter = new DateFormatter(format);
      this.listener = listener;
      this.itineraryFormatter = itineraryFormatter;
      this.currentItineraries = new ArrayList<>();
      this.pastItineraries = new ArrayList<>();
   }

   /**
    * View type 1 inflates a current row and 3 the header; any other value, in practice 2 from
    * getItemViewType, inflates a past row.
    */
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == 1) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_itinerary_current, parent, false);
         return new ItineraryAdapter.CurrentViewHolder(view);
      } else if (viewType == 3) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_itinerary_header, parent, false);
         return new ItineraryAdapter.HeaderViewHolder(view);
      } else {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_itinerary_past, parent, false);
         return new ItineraryAdapter.PastViewHolder(view);
      }
   }

   /**
    * The casts follow getItemViewType, so each holder type only ever receives positions of its own
    * kind.
    */
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      int viewType = this.getItemViewType(position);
      if (viewType == 1) {
         ((ItineraryAdapter.CurrentViewHolder)holder).bind(position);
      } else if (viewType == 3) {
         ((ItineraryAdapter.HeaderViewHolder)holder).bind();
      } else {
         ((ItineraryAdapter.PastViewHolder)holder).bind(position);
      }
   }

   /**
    * The header is counted only when past itineraries exist. For example, 2 current and 3 past
    * give 2 + 3 + 1 = 6 rows, while 2 current and none past give 2 rows and no header.
    */
   @Override
   public int getItemCount() {
      return this.pastItineraries.size() != 0 ? this.currentItineraries.size() + this.pastItineraries.size() + 1 : this.currentItineraries.size();
   }

   /**
    * Positions below the current count are current (1), the position equal to it is the header
    * (3), and later ones are past (2). With 2 current items, position 1 is current, 2 is the
    * header and 3 is the first past item. With no past items getItemCount stops at the current
    * count, so 3 is never reached.
    */
   @Override
   public int getItemViewType(int position) {
      if (position < this.currentItineraries.size()) {
         return 1;
      } else {
         return position == this.currentItineraries.size() ? 3 : 2;
      }
   }

   /**
    * Keeps the host view so setItineraries can reach its item decorations.
    */
   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      this.recyclerView = recyclerView;
   }

   /**
    * Replaces both lists rather than appending, then redraws everything through
    * notifyDataSetChanged.
    */
   public void setItineraries(List<Itinerary> itineraries) {
      this.currentItineraries.clear();
      this.pastItineraries.clear();
      Iterator<Itinerary> iterator = itineraries.iterator();

      while(iterator.hasNext()) {
         Itinerary itinerary = iterator.next();
         // An itinerary counts as current unless its end date is before today, so a trip ending
         // today still goes in the first group.
         if (!this.textFormatter.isBeforeToday(itinerary.getEndDate())) {
            this.currentItineraries.add(itinerary);
         } else {
            this.pastItineraries.add(itinerary);
         }
      }

      // Divider exclusions change only when the header exists. With 2 current items the header
      // sits at 2 and the first past row at 3; old exclusions are cleared and those two positions
      // are passed to excludePositions. The cast requires the first decoration on the attached
      // RecyclerView to be a ListDividerDecoration.
      if (this.pastItineraries.size() != 0) {
         ListDividerDecoration decoration = (ListDividerDecoration)this.recyclerView.getItemDecorationAt(0);
         decoration.clearExcludedPositions();
         decoration.excludePositions(this.currentItineraries.size(), this.currentItineraries.size() + 1);
      }

      this.notifyDataSetChanged();
   }

   // Decodes an obfuscated string; the key steps are resolved reflectively and cached.
   private static void decodeString(String keyHeadText, char headMask, int tailOffset, String keyTailText, String dataText, Object[] out) {
       // Rebuilds a string one character at a time: it copies the head and tail keys and alters
       // them with headMask and tailOffset. For each data character it asks reflective helpers for
       // a tail index and a head index, advances the shared CipherState, derives a new tail
       // character and XORs the updated head entry, the data character and the static key values
       // into the output, which is returned through out[0].
       if ("".equals(keyHeadText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
         char[] data = dataText != null ? dataText.toCharArray() : null;
         char[] keyTail = keyTailText != null ? keyTailText.toCharArray() : null;
         char[] keyHead = keyHeadText != null ? keyHeadText.toCharArray() : null;
         CipherState state = new CipherState();
         // head and tail are working copies, because both are rewritten while decoding.
         int headLength = keyHead.length;
         char[] head = new char[headLength];
         int tailLength = keyTail.length;
         char[] tail = new char[tailLength];
         System.arraycopy(keyHead, 0, head, 0, headLength);
         System.arraycopy(keyTail, 0, tail, 0, tailLength);
         // Only head[0] and tail[2] take the per-call arguments; with the modulo below, head must
         // hold at least four characters and tail at least three.
         head[0] ^= headMask;
         tail[2] += (char) tailOffset;
         int length = data.length;
         char[] result = new char[length];
         // CipherState carries the loop index plus a value that the reflective helpers read and
         // update between steps.
         state.index = 0;
         while (state.index < length) {
            int tailIndex;
            try {
               Object[] args = {state};
               // Each helper Method is looked up once, stored under a fixed integer key in
               // ReflectionCache.methods, and reused for every later character and call.
               Object method = ReflectionCache.methods.get(604072804);
               if (method == null) {
                  Class<?> cls = (Class<?>) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 35,
                        540 - View.combineMeasuredStates(0, 0), (char) View.MeasureSpec.makeMeasureSpec(0, 0));
                  byte nameSeed = (byte) (keyBytes[0] - 1);
                  Object[] name = new Object[1];
                  decodeName(nameSeed, nameSeed, nameSeed, name);
                  method = cls.getMethod((String) name[0], Object.class);
                  ReflectionCache.methods.put(604072804, method);
               }
               tailIndex = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
               // Method.invoke wraps the helper's own exception in an InvocationTargetException;
               // rethrowing its cause surfaces the original error instead of the wrapper.
               Throwable cause = error.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw error;
            }
            int headIndex;
            try {
               Object[] args = {state};
               Object method = ReflectionCache.methods.get(-848850641);
               if (method == null) {
                  method = ((Class<?>) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 35,
                        TextUtils.lastIndexOf("", '0') + 1853, (char) Gravity.getAbsoluteGravity(0, 0)))
                        .getMethod("", Object.class);
                  ReflectionCache.methods.put(-848850641, method);
               }
               headIndex = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
               Throwable cause = error.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw error;
            }
            // head is indexed modulo 4, so only its first four entries feed this step.
            int mixedHead = head[state.index % 4] * 32718;
            char tailChar = tail[tailIndex];
            try {
               Object[] args = {state, mixedHead, (int) tailChar};
               Object method = ReflectionCache.methods.get(615826438);
               if (method == null) {
                  Class<?> cls = (Class<?>) ReflectionCache.loadClass(35 - Color.argb(0, 0, 0, 0),
                        1009 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                        (char) (ViewConfiguration.getJumpTapTimeout() >> 16));
                  byte firstByte = keyBytes[0];
                  byte nameSeed = (byte) (firstByte - 1);
                  Object[] name = new Object[1];
                  decodeName(nameSeed, nameSeed, firstByte, name);
                  method = cls.getMethod((String) name[0], Object.class, int.class, int.class);
                  ReflectionCache.methods.put(615826438, method);
               }
               ((Method) method).invoke(null, args);
            } catch (Throwable error) {
               Throwable cause = error.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw error;
            }
            int mixedKey = head[headIndex] * 32718;
            char currentTail = tail[tailIndex];
            char nextChar;
            try {
               Object[] args = {mixedKey, (int) currentTail};
               Object method = ReflectionCache.methods.get(-180882360);
               if (method == null) {
                  long elapsedRealtime = SystemClock.elapsedRealtime();
                  method = ((Class<?>) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1
                        : elapsedRealtime == 0L ? 0 : 1) + 33, (ViewConfiguration.getScrollBarSize() >> 8) + 69,
                        (char) (54458 - Color.red(0)))).getMethod("", int.class, int.class);
                  ReflectionCache.methods.put(-180882360, method);
               }
               nextChar = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
               Throwable cause = error.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw error;
            }
            // The new tail character and the state's value are written back at headIndex, so each
            // step changes the key used for the following characters.
            tail[headIndex] = nextChar;
            head[headIndex] = state.value;
            int position = state.index;
            char dataChar = data[state.index];
            // The output character is the updated head entry XOR the data character XOR keyLong,
            // keyInt and keyChar, each first XORed with the same constant; the final cast to char
            // keeps the low 16 bits.
            long mixed = head[headIndex] ^ dataChar ^ (keyLong ^ 0x4be1c877dd3b55b8L);
            result[position] = (char) (int) ((int) (keyInt ^ 0x4be1c877dd3b55b8L) ^ mixed ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
            state.index++;
         }
         out[0] = new String(result);
      } catch (Throwable undeclared) {
         // rethrowUnchecked lets checked exceptions from reflection leave a method that declares
         // none.
         throw rethrowUnchecked(undeclared);
      }
   }

   /**
    * Runs after initKeyData in the static initializer; decodeString reads these three values for
    * every character it produces.
    */
   static void initKeys() {
      keyLong = 6519361690613585756L;
      keyInt = -583313992;
      keyChar = '\u55b8';
   }

   /**
    * Sets keyBytes, which decodeName walks as a sequence of increments.
    */
   static void initKeyData() {
      keyBytes = new byte[]{};
      keyOffset = 121;
   }

   // Builds a method name from the running sums over keyBytes.
   private static void decodeName(int first, int second, int third, Object[] out) {
      // Produces a string of 1 - first * 4 bytes: the first byte is 98 - third, and each later
      // byte adds the next keyBytes entry, starting at index second * 2 + 4, to the previous one.
      // For example, first = -1 gives 5 bytes and second = -1 starts reading at index 2. The
      // result is returned through out[0].
      int value = 98 - third;
      int position = second * 2 + 4;
      int length = 1 - first * 4;
      byte[] source = keyBytes;
      byte[] bytes = new byte[length];
      int last = length - 1;
      int index;
      // With no table, the starting value is taken from the start index and the last index instead
      // of from third.
      if (source == null) {
         value = position + last;
         index = 0;
         position++;
      } else {
         index = 0;
      }
      while (true) {
         bytes[index] = (byte) value;
         if (index == last) {
            // The String constructor taking a hibyte of 0 maps each byte to the char with the same
            // unsigned low 8 bits.
            out[0] = new String(bytes, 0);
            return;
         }
         index++;
         value += source[position];
         position++;
      }
   }

   /**
    * The cast to T is erased at runtime, so any Throwable, checked or not, is thrown as is; the
    * declared RuntimeException return type only lets callers write throw.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Receives taps on current rows; CurrentViewHolder is the only holder here that attaches it.
    */
   public interface ItineraryClickListener {
      void onItineraryClick(Itinerary itinerary);
   }

   /**
    * Row for an itinerary that ended before today; its two strings are loaded once per holder and
    * handed to bindItineraryText.
    */
   public final class PastViewHolder extends RecyclerView.ViewHolder {
      private final String wideCharText;
      private final TextView countryText;
      private final String moreText;
      private final TextView monthText;
      private final TextView dayText;

      public PastViewHolder(View view) {
         super(view);
         this.dayText = (TextView)view.findViewById(R.id.tvDay);
         this.monthText = (TextView)view.findViewById(R.id.tvMonth);
         this.countryText = (TextView)view.findViewById(R.id.tvCountry);
         this.moreText = view.getResources().getString(R.string.vtns_country_more);
         this.wideCharText = view.getResources().getString(R.string.vtns_country_wide_char);
      }

      public void bind(int position) {
         // Skips all current rows and the header: with 2 current items, adapter position 3 maps to
         // pastItineraries index 0.
         int offset = ItineraryAdapter.this.currentItineraries.size() + 1;
         Itinerary itinerary = ItineraryAdapter.this.pastItineraries.get(position - offset);
         ItineraryAdapter.this.bindItineraryText(itinerary, this.dayText, this.monthText, this.countryText, this.wideCharText, this.moreText);
      }
   }

   /**
    * Single row placed between the two lists, present only when past itineraries exist.
    */
   public final class HeaderViewHolder extends RecyclerView.ViewHolder {
      private final TextView headerText;
      private final String pastTripsText;

      public HeaderViewHolder(View view) {
         super(view);
         this.headerText = (TextView)view.findViewById(R.id.tv_itinerary_header);
         this.pastTripsText = view.getResources().getString(R.string.vtns_past_trips);
      }

      public void bind() {
         this.headerText.setText(this.pastTripsText);
      }
   }

   public final class CurrentViewHolder extends RecyclerView.ViewHolder {
      private final TextView countryText;
      private final String wideCharText;
      private final String moreText;
      private final TextView dayText;
      private final TextView monthText;

      public CurrentViewHolder(View view) {
         super(view);
         this.dayText = (TextView)view.findViewById(R.id.tvDay);
         this.monthText = (TextView)view.findViewById(R.id.tvMonth);
         this.countryText = (TextView)view.findViewById(R.id.tvCountry);
         this.moreText = view.getResources().getString(R.string.vtns_country_more);
         this.wideCharText = view.getResources().getString(R.string.vtns_country_wide_char);
      }

      /**
       * Current rows map one to one onto currentItineraries by adapter position.
       */
      public void bind(int position) {
         Itinerary itinerary = ItineraryAdapter.this.currentItineraries.get(position);
         ItineraryAdapter.this.bindItineraryText(itinerary, this.dayText, this.monthText, this.countryText, this.wideCharText, this.moreText);
         // The listener is replaced on every bind, so a recycled view always reports the itinerary
         // it now shows.
         this.itemView.setOnClickListener(clicked -> {
            ItineraryAdapter.this.listener.onItineraryClick(itinerary);
         });
      }
   }
}
