/* Stand-in for the Cardinal Commerce mobile 3-D Secure SDK (not served by a public registry): only the members the app calls. */
package com.cardinalcommerce.cardinalmobilesdk.models;

public enum CardinalActionCode {
    SUCCESS,
    NOACTION,
    FAILURE,
    ERROR,
    CANCEL,
    TIMEOUT
}
