// Stand-in for SecVerify's LandUiSettings (SDK not served): the landscape look of the one-click
// authorisation page, with the operator agreement texts. The stand-in's page (AuthPage) shows only
// the switch-number text; the other values are kept.
package com.mob.secverify.datatype;

/**
 * Adds agreement texts and two agreement flags to the inherited portrait fields; its Builder fills
 * one fresh instance through the shared setters, and nothing here reads the values back.
 */
public class LandUiSettings extends UiSettings {
    String agreementCmccText;
    String agreementCuccText;
    String agreementCtccText;
    String agreementTextStart;
    String agreementTextAnd1;
    String agreementTextAnd2;
    String agreementTextEnd;
    boolean agreementHidden;
    boolean agreementAlignParentRight;

    public static class Builder extends UiSettings.BaseBuilder<LandUiSettings, Builder> {
        public Builder() {
            super(new LandUiSettings());
        }

        public Builder setAgreementCmccText(String value) {
            settings.agreementCmccText = value;
            return this;
        }

        public Builder setAgreementCuccText(String value) {
            settings.agreementCuccText = value;
            return this;
        }

        public Builder setAgreementCtccText(String value) {
            settings.agreementCtccText = value;
            return this;
        }

        public Builder setAgreementTextStart(String value) {
            settings.agreementTextStart = value;
            return this;
        }

        public Builder setAgreementTextAnd1(String value) {
            settings.agreementTextAnd1 = value;
            return this;
        }

        public Builder setAgreementTextAnd2(String value) {
            settings.agreementTextAnd2 = value;
            return this;
        }

        public Builder setAgreementTextEnd(String value) {
            settings.agreementTextEnd = value;
            return this;
        }

        public Builder setAgreementHidden(boolean value) {
            settings.agreementHidden = value;
            return this;
        }

        public Builder setAgreementAlignParentRight(boolean value) {
            settings.agreementAlignParentRight = value;
            return this;
        }
    }
}
