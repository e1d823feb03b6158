package com.google.android.gms.plus;

public final class R {

    public static final class attr {
        /**  Used for autoscalling for BaseView related code (internal usage only). 
@attr description
         */
        public static final int imageAspectRatioAdjust=2130772100;
        /**  The preferred image aspect ratio value (internal usage only). 
@attr description
         */
        public static final int imageAspectRatio=2130772101;
        /**  Applied when the image should be circularly cropped (internal usage only). 
@attr description
         */
        public static final int circleCrop=2130772102;
        /**  Specifies the button size.
@attr description
         */
        public static final int buttonSize=2130772163;
        /**  Specifies the color scheme.
@attr description
         */
        public static final int colorScheme=2130772164;
        /**  Specifies the scope uris requested.
@attr description
         */
        public static final int scopeUris=2130772165;
    }

    public static final class color {
        public static final int common_action_bar_splitter=2131689507;
        public static final int common_google_signin_btn_text_dark=2131689635;
        public static final int common_google_signin_btn_text_dark_default=2131689508;
        public static final int common_google_signin_btn_text_dark_disabled=2131689509;
        public static final int common_google_signin_btn_text_dark_focused=2131689510;
        public static final int common_google_signin_btn_text_dark_pressed=2131689511;
        public static final int common_google_signin_btn_text_light=2131689636;
        public static final int common_google_signin_btn_text_light_default=2131689512;
        public static final int common_google_signin_btn_text_light_disabled=2131689513;
        public static final int common_google_signin_btn_text_light_focused=2131689514;
        public static final int common_google_signin_btn_text_light_pressed=2131689515;
        public static final int common_plus_signin_btn_text_dark=2131689637;
        public static final int common_plus_signin_btn_text_dark_default=2131689516;
        public static final int common_plus_signin_btn_text_dark_disabled=2131689517;
        public static final int common_plus_signin_btn_text_dark_focused=2131689518;
        public static final int common_plus_signin_btn_text_dark_pressed=2131689519;
        public static final int common_plus_signin_btn_text_light=2131689638;
        public static final int common_plus_signin_btn_text_light_default=2131689520;
        public static final int common_plus_signin_btn_text_light_disabled=2131689521;
        public static final int common_plus_signin_btn_text_light_focused=2131689522;
        public static final int common_plus_signin_btn_text_light_pressed=2131689523;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone=2130837614;
        public static final int common_google_signin_btn_icon_dark=2130837615;
        public static final int common_google_signin_btn_icon_dark_disabled=2130837616;
        public static final int common_google_signin_btn_icon_dark_focused=2130837617;
        public static final int common_google_signin_btn_icon_dark_normal=2130837618;
        public static final int common_google_signin_btn_icon_dark_pressed=2130837619;
        public static final int common_google_signin_btn_icon_light=2130837620;
        public static final int common_google_signin_btn_icon_light_disabled=2130837621;
        public static final int common_google_signin_btn_icon_light_focused=2130837622;
        public static final int common_google_signin_btn_icon_light_normal=2130837623;
        public static final int common_google_signin_btn_icon_light_pressed=2130837624;
        public static final int common_google_signin_btn_text_dark=2130837625;
        public static final int common_google_signin_btn_text_dark_disabled=2130837626;
        public static final int common_google_signin_btn_text_dark_focused=2130837627;
        public static final int common_google_signin_btn_text_dark_normal=2130837628;
        public static final int common_google_signin_btn_text_dark_pressed=2130837629;
        public static final int common_google_signin_btn_text_light=2130837630;
        public static final int common_google_signin_btn_text_light_disabled=2130837631;
        public static final int common_google_signin_btn_text_light_focused=2130837632;
        public static final int common_google_signin_btn_text_light_normal=2130837633;
        public static final int common_google_signin_btn_text_light_pressed=2130837634;
        public static final int common_ic_googleplayservices=2130837635;
        public static final int common_plus_signin_btn_icon_dark=2130837636;
        public static final int common_plus_signin_btn_icon_dark_disabled=2130837637;
        public static final int common_plus_signin_btn_icon_dark_focused=2130837638;
        public static final int common_plus_signin_btn_icon_dark_normal=2130837639;
        public static final int common_plus_signin_btn_icon_dark_pressed=2130837640;
        public static final int common_plus_signin_btn_icon_light=2130837641;
        public static final int common_plus_signin_btn_icon_light_disabled=2130837642;
        public static final int common_plus_signin_btn_icon_light_focused=2130837643;
        public static final int common_plus_signin_btn_icon_light_normal=2130837644;
        public static final int common_plus_signin_btn_icon_light_pressed=2130837645;
        public static final int common_plus_signin_btn_text_dark=2130837646;
        public static final int common_plus_signin_btn_text_dark_disabled=2130837647;
        public static final int common_plus_signin_btn_text_dark_focused=2130837648;
        public static final int common_plus_signin_btn_text_dark_normal=2130837649;
        public static final int common_plus_signin_btn_text_dark_pressed=2130837650;
        public static final int common_plus_signin_btn_text_light=2130837651;
        public static final int common_plus_signin_btn_text_light_disabled=2130837652;
        public static final int common_plus_signin_btn_text_light_focused=2130837653;
        public static final int common_plus_signin_btn_text_light_normal=2130837654;
        public static final int common_plus_signin_btn_text_light_pressed=2130837655;
        public static final int ic_plusone_medium_off_client=2130837740;
        public static final int ic_plusone_small_off_client=2130837741;
        public static final int ic_plusone_standard_off_client=2130837742;
        public static final int ic_plusone_tall_off_client=2130837743;
    }

    public static final class id {
        public static final int adjust_height=2131755064;
        public static final int adjust_width=2131755065;
        public static final int auto=2131755090;
        public static final int dark=2131755091;
        public static final int icon_only=2131755087;
        public static final int light=2131755092;
        public static final int none=2131755028;
        public static final int normal=2131755024;
        public static final int standard=2131755088;
        public static final int wide=2131755089;
        public static final int wrap_content=2131755095;
    }

    public static final class integer {
        public static final int google_play_services_version=2131623941;
    }

    public static final class raw {
        public static final int gtm_analytics=2131165184;
    }

    public static final class string {
        public static final int accept=2131231019;
        public static final int auth_google_play_services_client_facebook_display_name=2131231029;
        public static final int auth_google_play_services_client_google_display_name=2131231030;
        public static final int common_android_wear_notification_needs_update_text=2131230756;
        public static final int common_android_wear_update_text=2131230757;
        public static final int common_android_wear_update_title=2131230758;
        public static final int common_google_play_services_api_unavailable_text=2131230759;
        public static final int common_google_play_services_enable_button=2131230760;
        public static final int common_google_play_services_enable_text=2131230761;
        public static final int common_google_play_services_enable_title=2131230762;
        public static final int common_google_play_services_error_notification_requested_by_msg=2131230763;
        public static final int common_google_play_services_install_button=2131230764;
        public static final int common_google_play_services_install_text_phone=2131230765;
        public static final int common_google_play_services_install_text_tablet=2131230766;
        public static final int common_google_play_services_install_title=2131230767;
        public static final int common_google_play_services_invalid_account_text=2131230768;
        public static final int common_google_play_services_invalid_account_title=2131230769;
        public static final int common_google_play_services_needs_enabling_title=2131230770;
        public static final int common_google_play_services_network_error_text=2131230771;
        public static final int common_google_play_services_network_error_title=2131230772;
        public static final int common_google_play_services_notification_needs_update_title=2131230773;
        public static final int common_google_play_services_notification_ticker=2131230774;
        public static final int common_google_play_services_sign_in_failed_text=2131230775;
        public static final int common_google_play_services_sign_in_failed_title=2131230776;
        public static final int common_google_play_services_unknown_issue=2131230777;
        public static final int common_google_play_services_unsupported_text=2131230778;
        public static final int common_google_play_services_unsupported_title=2131230779;
        public static final int common_google_play_services_update_button=2131230780;
        public static final int common_google_play_services_update_text=2131230781;
        public static final int common_google_play_services_update_title=2131230782;
        public static final int common_google_play_services_updating_text=2131230783;
        public static final int common_google_play_services_updating_title=2131230784;
        public static final int common_open_on_phone=2131230785;
        public static final int common_signin_button_text=2131230786;
        public static final int common_signin_button_text_long=2131230787;
        public static final int decline=2131231052;
    }

    public static final class style {
    }

    public static final class styleable {
        /** Attributes that can be used with a LoadingImageView.
           @see #LoadingImageView_imageAspectRatioAdjust
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_circleCrop
         */
        public static final int[] LoadingImageView = {
            2130772100, 2130772101, 2130772102
        };
        /**
          <p>This symbol is the offset where the {@link com.google.android.gms.plus.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.google.android.gms.plus:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /**
          <p>This symbol is the offset where the {@link com.google.android.gms.plus.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.


          @attr name com.google.android.gms.plus:imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link com.google.android.gms.plus.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.


          @attr name com.google.android.gms.plus:circleCrop
        */
        public static final int LoadingImageView_circleCrop = 2;
        /** Attributes that can be used with a SignInButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SignInButton_buttonSize com.google.android.gms.plus:buttonSize}</code></td><td> Specifies the button size.</td></tr>
           <tr><td><code>{@link #SignInButton_colorScheme com.google.android.gms.plus:colorScheme}</code></td><td> Specifies the color scheme.</td></tr>
           <tr><td><code>{@link #SignInButton_scopeUris com.google.android.gms.plus:scopeUris}</code></td><td> Specifies the scope uris requested.</td></tr>
           </table>
           @see #SignInButton_buttonSize
           @see #SignInButton_colorScheme
           @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton = {
            2130772163, 2130772164, 2130772165
        };
        /**
         <p>This symbol is the offset where the {@link com.google.android.gms.plus.R.attr#buttonSize}
         attribute's value can be found in the {@link #SignInButton} array.

         @attr name com.google.android.gms.plus:buttonSize
         */
        public static final int SignInButton_buttonSize = 0;
        /**
         <p>This symbol is the offset where the {@link com.google.android.gms.plus.R.attr#colorScheme}
         attribute's value can be found in the {@link #SignInButton} array.

         @attr name com.google.android.gms.plus:colorScheme
         */
        public static final int SignInButton_colorScheme = 1;
        /**
         <p>This symbol is the offset where the {@link com.google.android.gms.plus.R.attr#scopeUris}
         attribute's value can be found in the {@link #SignInButton} array.


         @attr name com.google.android.gms.plus:scopeUris
         */
        public static final int SignInButton_scopeUris = 2;
    };
}
