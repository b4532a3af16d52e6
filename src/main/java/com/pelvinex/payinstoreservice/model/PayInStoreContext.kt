package com.pelvinex.payinstoreservice.model

/** Configuration and session handed to the pay-in-store library; see IPayInStore.updatePayInStoreContext. */
class PayInStoreContext
