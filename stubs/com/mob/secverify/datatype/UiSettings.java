// Stand-in for SecVerify's UiSettings (SDK not served): the portrait look of the one-click
// authorisation page, as the app sets it through the Builder. The stand-in's page (AuthPage) shows
// only the switch-number text; the other values are kept.
package com.mob.secverify.datatype;

/**
 * Holds the page's colours, images, sizes, flags and texts as plain fields, of which only the
 * switch-number text has a getter. BaseBuilder is typed on both the settings and the concrete
 * builder, so setters shared with LandUiSettings.Builder return that subclass's builder and
 * chaining can mix shared and landscape setters. Every setter writes straight into the one
 * instance passed to the constructor, and build hands back that same instance, so a setter called
 * after build still changes the settings already returned.
 */
public class UiSettings {
    int navColorId;
    int navCloseImgId;
    int logoImgId;
    int numberColorId;
    int switchAccColorId;
    int loginBtnImgId;
    int loginBtnTextId;
    int loginBtnTextColorId;
    int loginBtnTextSize;
    int loginBtnHeight;
    int checkboxImgId;
    int agreementColorId;
    int cusAgreementNameId1;
    int cusAgreementColor1;
    int agreementBaseTextColorId;
    boolean navTransparent;
    boolean navHidden;
    boolean backgroundClickClose;
    boolean navCloseImgHidden;
    boolean logoHidden;
    boolean checkboxHidden;
    boolean checkboxDefaultState;
    boolean agreementGravityLeft;
    boolean immersiveTheme;
    boolean immersiveStatusTextColorBlack;
    boolean translateAnim;
    String switchAccText;
    String cusAgreementUrl1;

    public String getSwitchAccText() {
        return switchAccText;
    }

    public static class Builder extends BaseBuilder<UiSettings, Builder> {
        public Builder() {
            super(new UiSettings());
        }
    }

    /** The setters portrait and landscape settings share; each returns the builder it is called on. */
    public abstract static class BaseBuilder<S extends UiSettings, B extends BaseBuilder<S, B>> {
        protected final S settings;

        protected BaseBuilder(S settings) {
            this.settings = settings;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setNavColorId(int value) {
            settings.navColorId = value;
            return self();
        }

        public B setNavCloseImgId(int value) {
            settings.navCloseImgId = value;
            return self();
        }

        public B setLogoImgId(int value) {
            settings.logoImgId = value;
            return self();
        }

        public B setNumberColorId(int value) {
            settings.numberColorId = value;
            return self();
        }

        public B setSwitchAccColorId(int value) {
            settings.switchAccColorId = value;
            return self();
        }

        public B setLoginBtnImgId(int value) {
            settings.loginBtnImgId = value;
            return self();
        }

        public B setLoginBtnTextId(int value) {
            settings.loginBtnTextId = value;
            return self();
        }

        public B setLoginBtnTextColorId(int value) {
            settings.loginBtnTextColorId = value;
            return self();
        }

        public B setLoginBtnTextSize(int value) {
            settings.loginBtnTextSize = value;
            return self();
        }

        public B setLoginBtnHeight(int value) {
            settings.loginBtnHeight = value;
            return self();
        }

        public B setCheckboxImgId(int value) {
            settings.checkboxImgId = value;
            return self();
        }

        public B setAgreementColorId(int value) {
            settings.agreementColorId = value;
            return self();
        }

        public B setCusAgreementNameId1(int value) {
            settings.cusAgreementNameId1 = value;
            return self();
        }

        public B setCusAgreementColor1(int value) {
            settings.cusAgreementColor1 = value;
            return self();
        }

        public B setAgreementBaseTextColorId(int value) {
            settings.agreementBaseTextColorId = value;
            return self();
        }

        public B setNavTransparent(boolean value) {
            settings.navTransparent = value;
            return self();
        }

        public B setNavHidden(boolean value) {
            settings.navHidden = value;
            return self();
        }

        public B setBackgroundClickClose(boolean value) {
            settings.backgroundClickClose = value;
            return self();
        }

        public B setNavCloseImgHidden(boolean value) {
            settings.navCloseImgHidden = value;
            return self();
        }

        public B setLogoHidden(boolean value) {
            settings.logoHidden = value;
            return self();
        }

        public B setCheckboxHidden(boolean value) {
            settings.checkboxHidden = value;
            return self();
        }

        public B setCheckboxDefaultState(boolean value) {
            settings.checkboxDefaultState = value;
            return self();
        }

        public B setAgreementGravityLeft(boolean value) {
            settings.agreementGravityLeft = value;
            return self();
        }

        public B setImmersiveTheme(boolean value) {
            settings.immersiveTheme = value;
            return self();
        }

        public B setImmersiveStatusTextColorBlack(boolean value) {
            settings.immersiveStatusTextColorBlack = value;
            return self();
        }

        public B setTranslateAnim(boolean value) {
            settings.translateAnim = value;
            return self();
        }

        public B setSwitchAccText(String value) {
            settings.switchAccText = value;
            return self();
        }

        public B setCusAgreementUrl1(String value) {
            settings.cusAgreementUrl1 = value;
            return self();
        }

        public S build() {
            return settings;
        }
    }
}
