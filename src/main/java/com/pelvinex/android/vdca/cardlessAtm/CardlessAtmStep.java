package com.pelvinex.android.vdca.cardlessAtm;

/**
 * The screens of the cardless ATM flow that the navigator can move to.
 */
public enum CardlessAtmStep {
    FIRST_TIME_USER,
    GET_ACCESS_CODE,
    SHOW_ACCESS_CODE,
    START_TRANSACTION_CONTROL_ACTIVITY,
    SHOW_ALLOW_ATM_OPTION,
    FIND_NEARBY_ATM,
    SHOW_ERROR,
    FINISH_ACTIVITY
}
