/*
 * Turns a list of profile values into one display string. Names are joined by a separator, each
 * followed by its subfield names in parentheses when there are any.
 */
package com.jaldevan.balthazar.android.core.utils;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Map;

public class UserProfileUtils {

    private UserProfileUtils() {
    }

    /**
     * Skips entries that are not maps, and maps whose "name" is not a String, without adding a
     * separator. With separator ", ", [{name=Math, subfieldNames=[Algebra, Geometry]}, 7,
     * {name=Art}] gives "Math (Algebra, Geometry), Art". An empty list gives an empty string.
     */
    @NonNull
    public static String getStringValueForList(List valueAsList, String valueSeparator) {

        StringBuilder valueToDisplayBuilder = new StringBuilder();
        for (int i = 0; i < valueAsList.size(); i++) {
            Object currentValue = valueAsList.get(i);
            if (currentValue instanceof Map) {
                // We expect this Map to have a "name" field and a "subfieldNames" field
                Object currentNameField = ((Map) currentValue).get("name");

                if (currentNameField instanceof String) {
                    // If we already have a name in the StringBuilder, we add the separator
                    if (valueToDisplayBuilder.length() > 0) {
                        valueToDisplayBuilder.append(valueSeparator);
                    }
                    // We append the "name" to the StringBuilder
                    valueToDisplayBuilder.append((String) currentNameField);

                    // We show the subfields with parenthesis if present
                    Object currentSubfieldsNameObject = ((Map) currentValue).get("subfieldNames");
                    if (currentSubfieldsNameObject instanceof List) {
                        List currentSubfieldsNameList = (List) currentSubfieldsNameObject;
                        // Counts only String subfields, so other items are skipped and a list with
                        // no strings adds no parentheses. The count decides between opening " ("
                        // and adding ", ".
                        int numberOfSubfields = 0;
                        for (int j = 0; j < currentSubfieldsNameList.size(); j++) {
                            Object currentSubfield = currentSubfieldsNameList.get(j);
                            if (currentSubfield instanceof String) {
                                if (numberOfSubfields == 0) {
                                    valueToDisplayBuilder.append(" (");
                                } else {
                                    valueToDisplayBuilder.append(", ");
                                }
                                valueToDisplayBuilder.append((String) currentSubfield);
                                numberOfSubfields++;
                            }
                        }
                        if (numberOfSubfields > 0) {
                            valueToDisplayBuilder.append(")");
                        }
                    }
                }
            }
        }

        return valueToDisplayBuilder.toString();
    }
}
