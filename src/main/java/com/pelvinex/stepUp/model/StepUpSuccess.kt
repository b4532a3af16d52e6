package com.pelvinex.stepUp.model

class StepUpSuccess
