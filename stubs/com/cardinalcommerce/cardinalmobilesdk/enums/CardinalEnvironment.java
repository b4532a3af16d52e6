/* Stand-in for the Cardinal Commerce mobile 3-D Secure SDK (not served by a public registry): only the members the app calls. */
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalEnvironment {
    STAGING,
    PRODUCTION
}
