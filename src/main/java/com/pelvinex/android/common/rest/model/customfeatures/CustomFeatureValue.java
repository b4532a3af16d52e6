package com.pelvinex.android.common.rest.model.customfeatures;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The texts of one custom feature in each language: language tag to title and to description.
 */
public class CustomFeatureValue implements Serializable {

    private HashMap<String, String> titleTranslations = new HashMap<>();
    private HashMap<String, String> descriptionTranslations = new HashMap<>();

    public HashMap<String, String> getTitleTranslations() {
        return titleTranslations;
    }

    public HashMap<String, String> getDescriptionTranslations() {
        return descriptionTranslations;
    }
}
