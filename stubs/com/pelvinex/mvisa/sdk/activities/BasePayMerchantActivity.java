// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.activities;

import androidx.appcompat.app.AppCompatActivity;

public class BasePayMerchantActivity extends AppCompatActivity {
}
