package com.pelvinex.mobileEnablement.payinstorerepo.model

/** Magnetic stripe data of a token, passed through to the payment SDK as received. */
class Mst
