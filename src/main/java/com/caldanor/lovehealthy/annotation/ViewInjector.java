package com.caldanor.lovehealthy.annotation;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills each field marked with {@link FieldId} with the view of that id under the given root.
 */
public class ViewInjector {

    public static void inject(Object holder, View root) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            FieldId fieldId = field.getAnnotation(FieldId.class);
            if (fieldId == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(holder, root.findViewById(fieldId.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
