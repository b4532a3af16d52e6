package com.pelvinex.payinstoreservice.model

class ApduCommandResponse(val reply: ByteArray?, val isSuccess: Boolean)
