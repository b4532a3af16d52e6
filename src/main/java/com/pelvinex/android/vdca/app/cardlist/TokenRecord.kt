package com.pelvinex.android.vdca.app.cardlist

/** Request for the tokens of a card: its token reference and the wallet account id / last four digits pair. */
class TokenRecord(
    val referenceId: String?,
    val metaData: Map.Entry<String?, String?>?
)
