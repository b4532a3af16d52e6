package com.pelvinex.mobileEnablement.payinstorerepo.model

/** Common base of the token info forms the token service sends. */
abstract class TokenInfoAbstraction
