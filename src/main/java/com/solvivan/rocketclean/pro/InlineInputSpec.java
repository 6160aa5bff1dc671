/*
 * Deprecated container of an abstract input spec with accessors for label, result key, choices,
 * free-form permission, allowed data types and extras, plus an empty marker interface; it has no
 * behaviour of its own.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;

import java.util.Set;

@Deprecated
final class InlineInputSpec {
    public static abstract class InputSpecBase {
        protected abstract boolean getAllowFreeFormInput();

        protected abstract Set<String> getAllowedDataTypes();

        protected abstract CharSequence[] getChoices();

        protected abstract Bundle getExtras();

        protected abstract CharSequence getLabel();

        protected abstract String getResultKey();

        public interface InputSpecMarker {
        }
    }
}
