/*
 * Caches card details in memory for the whole process, keyed by string and kept in insertion
 * order, with a separate map of boolean flags. Lookups go through getCard,
 * findKeyByProvisionedTokenId and getFirstKey, and removeCard and clearCards change the card map.
 * Only the flag map is guarded by a lock. The card map is public and has no lock.
 */
package com.pelvinex.android.vdca.app.cache3

import com.pelvinex.payinstoreservice.model.CardDetail

object CardStore {

    /**
     * getFirstKey relies on LinkedHashMap's insertion order to find the earliest entry.
     */
    val cardDetails = LinkedHashMap<String, CardDetail>()

    private var booleanFlags = LinkedHashMap<String, Boolean>()
    fun removeCard(key: String) {
        cardDetails.remove(key)
    }

    fun getCard(key: String): CardDetail? {
        if (cardDetails.isEmpty()) {
            return null
        }
        return cardDetails[key]
    }

    /**
     * Scans in insertion order and returns the first matching key, or null if nothing matches. The
     * match is case-sensitive. A null tokenId matches a card whose id is also null.
     */
    fun findKeyByProvisionedTokenId(tokenId: String?): String? {
        for ((key, card) in cardDetails) {
            if (card.vProvisionedTokenID.equals(tokenId, ignoreCase = false)) {
                return key
            }
        }
        return null
    }

    /**
     * Returns the earliest-inserted key, or an empty string when there are no cards.
     */
    fun getFirstKey(): String {
        var firstKey = ""
        val isNotEmpty = cardDetails.isNotEmpty()
        if (isNotEmpty) {
            val entry = cardDetails.entries.iterator().next()
            if (getCard(entry.key) != null) {
                firstKey = entry.key
            }
        }
        return firstKey
    }

    fun setFlag(key: String, value: Boolean) {
        // setFlag and getFlag lock the same CardStore class object, so flag reads and writes never
        // interleave.
        synchronized(CardStore::class) {
            booleanFlags[key] = value
        }
    }

    // A key without a stored flag counts as set
    fun getFlag(key: String): Boolean {
        synchronized(CardStore::class) {
            return booleanFlags[key] ?: true
        }
    }
    fun clearCards() {
        cardDetails.clear()
    }
}
