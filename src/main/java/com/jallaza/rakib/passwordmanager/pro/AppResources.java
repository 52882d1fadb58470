/*
 * Holds integer identifiers for app resources, grouped into nested classes by category:
 * animations, colors, dimensions, drawables, element ids, layouts, menus, launcher icons, strings,
 * styles and xml files. Callers name an entry as AppResources.category.name and pass the int
 * wherever a resource identifier is expected. Nothing here turns a number into the resource it
 * identifies, and no class here can be instantiated, so every member is reached statically. The
 * fields hold only their assigned values, with no logic or shared state. The same simple name can
 * appear in several categories with different values, so the category qualifier is what selects
 * the entry.
 */
package com.jallaza.rakib.passwordmanager.pro;

/**
 * Final with a private constructor, so it works only as a namespace: it cannot be subclassed, and
 * code outside it cannot create an instance. Its nested classes are reached through the class name
 * alone.
 */
public final class AppResources {
    /**
     * Empty because no member needs an instance; being private, it keeps callers outside this
     * class from calling new on it.
     */
    private AppResources() {}

    /**
     * Animation identifiers. The four directional entries form enter/exit pairs for left and
     * right, each with its own value, and shake stands alone.
     */
    public static final class anim {
        /**
         * Like every field in this file, this one is public static but not final, so it is not a
         * compile-time constant. It cannot be a case label in a switch, each reader loads its
         * current value at run time, and any code that assigns it changes what every later reader
         * sees.
         */
        public static int enter_from_left = 2130771996;
        public static int enter_from_right = 2130771997;
        public static int exit_to_left = 2130771998;
        public static int exit_to_right = 2130771999;
        public static int shake = 2130772018;

        /**
         * Each of the eleven nested classes has a private constructor like this one, so none of
         * them can be instantiated outside AppResources.
         */
        private anim() {}
    }

    /**
     * Color identifiers. Each field names a color entry rather than holding a color value, so a
     * caller needs the color itself must look the entry up elsewhere.
     */
    public static final class color {
        public static int appbackground = 2131099677;
        public static int blue_light = 2131099683;
        public static int chip_background_color = 2131099702;
        public static int chip_text_color = 2131099703;
        public static int colorAccent = 2131099704;
        public static int colorPrimary = 2131099705;
        public static int colorPrimaryDark = 2131099706;
        public static int colorPrimaryLight = 2131099707;
        public static int error_color = 2131099761;
        public static int grey = 2131099766;
        /**
         * Shares its name with drawable.ic_launcher_background but has a different value. The two
         * are separate entries, so code that wants the color has to go through color and not
         * drawable.
         */
        public static int ic_launcher_background = 2131099769;
        public static int orange = 2131100426;
        public static int orange_light = 2131100427;
        public static int red = 2131100436;
        public static int red_light = 2131100437;
        public static int white = 2131100452;
        public static int yellow = 2131100453;

        private color() {}
    }

    /**
     * Dimension identifiers for margins and navigation-header sizes. Nothing in this class
     * converts an entry into a measurement, so a caller that needs a size must resolve the
     * identifier first.
     */
    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int fab_margin = 2131165332;
        public static int nav_header_height = 2131165970;
        public static int nav_header_vertical_spacing = 2131165971;

        private dimen() {}
    }

    /**
     * Drawable identifiers, the largest image group here. Several come as plain and white pairs,
     * such as ic_email and ic_email_white, ic_home and ic_home_white, ic_lock and ic_lock_white,
     * and ic_key_black and ic_key_white. Each member of a pair has its own value, so choosing a
     * variant means choosing the field.
     */
    public static final class drawable {
        /**
         * Shares its name with string.about. Only the enclosing category tells the image entry
         * from the text entry, and the two values differ.
         */
        public static int about = 2131230839;
        public static int alertdialog = 2131230840;
        public static int alertdiaolog2 = 2131230841;
        public static int black_cursor = 2131230844;
        public static int bottom_gradient_background = 2131230845;
        public static int bottom_sheet_background = 2131230846;
        public static int bottom_sheet_handle = 2131230847;
        public static int button_background = 2131230856;
        public static int circle_background = 2131230857;
        public static int circular_background = 2131230858;
        public static int dialog_background_dark = 2131230883;
        public static int forground = 2131230886;
        public static int gradient_card_bg = 2131230889;
        public static int ic__arrow_up = 2131230890;
        public static int ic_add = 2131230891;
        public static int ic_addentry = 2131230892;
        public static int ic_all = 2131230893;
        public static int ic_arrow = 2131230894;
        public static int ic_arrow_forward = 2131230896;
        public static int ic_back = 2131230897;
        public static int ic_backspace = 2131230898;
        public static int ic_check = 2131230907;
        public static int ic_check_circle = 2131230908;
        public static int ic_chevron_right = 2131230909;
        public static int ic_circle = 2131230910;
        public static int ic_circlefill = 2131230911;
        public static int ic_close = 2131230914;
        public static int ic_color_lens = 2131230915;
        public static int ic_content_copy = 2131230916;
        public static int ic_delete = 2131230917;
        public static int ic_delete_all = 2131230918;
        public static int ic_delete_white = 2131230919;
        public static int ic_dice = 2131230920;
        public static int ic_drive = 2131230921;
        public static int ic_dropbox = 2131230922;
        public static int ic_email = 2131230923;
        public static int ic_email_white = 2131230924;
        public static int ic_empty_passwords = 2131230925;
        public static int ic_error = 2131230926;
        public static int ic_facebook = 2131230927;
        public static int ic_facebook_custom = 2131230928;
        public static int ic_fingerprint = 2131230929;
        public static int ic_generate_password = 2131230930;
        public static int ic_gmail = 2131230931;
        public static int ic_gmail_custom = 2131230932;
        public static int ic_home = 2131230933;
        public static int ic_home_white = 2131230934;
        public static int ic_info = 2131230935;
        public static int ic_key_black = 2131230936;
        public static int ic_key_white = 2131230937;
        public static int ic_keyboard_backspace = 2131230938;
        public static int ic_label = 2131230940;
        public static int ic_language = 2131230941;
        public static int ic_language_white = 2131230942;
        /**
         * Same name as color.ic_launcher_background but a separate entry with a different value.
         * Passing one where the other is expected refers to a different resource.
         */
        public static int ic_launcher_background = 2131230943;
        public static int ic_local_activity = 2131230944;
        public static int ic_lock = 2131230945;
        public static int ic_lock_white = 2131230946;
        public static int ic_logout = 2131230947;
        public static int ic_logout_white = 2131230948;
        public static int ic_menu_camera = 2131230952;
        public static int ic_menu_gallery = 2131230953;
        public static int ic_menu_manage = 2131230954;
        public static int ic_menu_send = 2131230955;
        public static int ic_menu_share = 2131230956;
        public static int ic_menu_slideshow = 2131230957;
        public static int ic_nav_home = 2131230962;
        public static int ic_nav_language = 2131230963;
        public static int ic_nav_logout = 2131230964;
        public static int ic_nav_password = 2131230965;
        public static int ic_nav_settings = 2131230966;
        public static int ic_nav_support = 2131230967;
        public static int ic_open_in_browser = 2131230968;
        public static int ic_password_audit = 2131230972;
        public static int ic_password_generator = 2131230973;
        public static int ic_pdf = 2131230974;
        public static int ic_privacy_policy = 2131230975;
        public static int ic_rate = 2131230976;
        public static int ic_save = 2131230977;
        public static int ic_search = 2131230978;
        public static int ic_security = 2131230980;
        public static int ic_settings = 2131230981;
        public static int ic_settings_white = 2131230982;
        public static int ic_share = 2131230983;
        public static int ic_snapchat = 2131230984;
        public static int ic_sort = 2131230985;
        public static int ic_user = 2131230986;
        public static int ic_warning = 2131230987;
        public static int icon_background = 2131230988;
        public static int label_background = 2131230990;
        public static int login_background = 2131230991;
        public static int login_button = 2131230992;
        public static int logo_background = 2131230993;
        /**
         * Shares its name with id.logout. This field is the image entry and the id field names an
         * element, so the two are not interchangeable.
         */
        public static int logout = 2131230994;
        public static int nav_divider = 2131231053;
        public static int nav_header_background = 2131231054;
        public static int nav_header_logo_background = 2131231055;
        public static int password_input_background = 2131231070;
        public static int passwordgenerator = 2131231071;
        public static int pin_gradient_background = 2131231072;
        public static int pincircle = 2131231073;
        public static int profileicon = 2131231074;
        public static int progress_drawable = 2131231075;
        public static int prologo = 2131231076;
        public static int rounded_edittext = 2131231077;
        public static int rounded_shape = 2131231078;
        public static int rounded_stats_bg = 2131231079;
        public static int rounded_text_shape = 2131231080;
        public static int section_background = 2131231081;
        public static int settings = 2131231082;
        public static int side_nav_bar = 2131231083;
        public static int strength_progress_drawable = 2131231084;
        public static int top_gradient_background = 2131231088;

        private drawable() {}
    }

    /**
     * Identifiers that name individual elements such as input layouts, buttons, checkboxes,
     * sliders and navigation or sort entries, as opposed to whole resources. Many names here
     * reappear in other categories, or differ from each other only by case or suffix, and each is
     * a separate field with its own value.
     */
    public static final class id {
        /**
         * The TextInputLayout-suffixed fields are all separate entries. NoteTextInputLayout and
         * NoteextInputLayout, for instance, have different values, so swapping one for the other
         * selects a different element.
         */
        public static int EmailTextInputLayout = 2131296260;
        public static int NoteTextInputLayout = 2131296264;
        public static int NoteextInputLayout = 2131296265;
        public static int PasswordTextInputLayout = 2131296266;
        public static int PinTextInputLayout = 2131296267;
        public static int SiteTextInputLayout = 2131296273;
        /**
         * Shares its name with style.TextInputLayout. This one names an element and the style one
         * names a style entry, with different values.
         */
        public static int TextInputLayout = 2131296276;
        public static int UsermaneTextInputLayout = 2131296277;
        public static int accountsettings = 2131296313;
        public static int action_lock = 2131296328;
        public static int action_search = 2131296334;
        public static int action_sort = 2131296335;
        /**
         * Same name as layout.activity_main but a different value. This field names an element
         * while the layout field names a whole layout file, so they cannot stand in for each
         * other.
         */
        public static int activity_main = 2131296339;
        public static int adView = 2131296340;
        public static int alertpaswwordET = 2131296345;
        public static int appNameET = 2131296356;
        public static int applyButton = 2131296357;
        public static int appname = 2131296358;
        public static int backBT = 2131296367;
        public static int backTV = 2131296368;
        /**
         * banking is one of fourteen ids whose names match string entries after the label_ prefix
         * is dropped: banking, education, email, entertainment, gaming, medical, office, others,
         * personal, service, shopping, social, travel and work. The id and string fields are
         * independent, and nothing in this class links one to the other.
         */
        public static int banking = 2131296369;
        public static int biometric_switch = 2131296376;
        public static int btnCancel = 2131296390;
        public static int btnExport = 2131296391;
        /**
         * button0 through button9 happen to take consecutive values, 2131296393 up to 2131296402.
         * Nothing in this class guarantees that spacing, so arithmetic that derives one button's
         * field from another depends on the current assignment.
         */
        public static int button0 = 2131296393;
        public static int button1 = 2131296394;
        public static int button2 = 2131296395;
        public static int button3 = 2131296396;
        public static int button4 = 2131296397;
        public static int button5 = 2131296398;
        public static int button6 = 2131296399;
        public static int button7 = 2131296400;
        public static int button8 = 2131296401;
        public static int button9 = 2131296402;
        public static int buttonFingerprint = 2131296403;
        public static int buttondel = 2131296405;
        public static int cancelButton = 2131296408;
        public static int cardview = 2131296410;
        public static int checkLength = 2131296420;
        public static int checkLowercase = 2131296421;
        public static int checkSpecial = 2131296422;
        public static int checkUppercase = 2131296423;
        public static int chipGroup = 2131296426;
        public static int circle = 2131296428;
        public static int closeBT = 2131296434;
        public static int closeButton = 2131296435;
        public static int closeSearchButton = 2131296436;
        public static int collapsebutton = 2131296439;
        public static int confirmPasswordET = 2131296443;
        public static int confirmPasswordLayout = 2131296444;
        public static int confirmPinTextInputLayout = 2131296445;
        public static int confirm_pin_edittext = 2131296447;
        public static int contactEmailLayout = 2131296449;
        public static int contactEmailTV = 2131296450;
        public static int copyAppNameButton = 2131296457;
        public static int copyEmailButton = 2131296458;
        public static int copyNoteButton = 2131296459;
        public static int copyPasswordButton = 2131296460;
        public static int copyUsernameButton = 2131296461;
        public static int copypassword = 2131296462;
        /**
         * copypassword, copypasswordBT and copyPasswordButton are three distinct fields with three
         * distinct values. A caller must use the exact name of the element it means.
         */
        public static int copypasswordBT = 2131296463;
        public static int createdAtTextView = 2131296467;
        public static int currentPasswordET = 2131296468;
        public static int currentPasswordLayout = 2131296469;
        /**
         * deleteBT and deleteButton, like editBT and editButton and closeBT and closeButton, are
         * separate entries and not aliases. Their values differ.
         */
        public static int deleteBT = 2131296480;
        public static int deleteButton = 2131296481;
        public static int deleteLT = 2131296482;
        public static int deleteallLT = 2131296483;
        public static int drawer_layout = 2131296507;
        public static int driveOption = 2131296508;
        public static int editBT = 2131296515;
        public static int editButton = 2131296516;
        public static int edit_passTV = 2131296517;
        public static int education = 2131296520;
        public static int emaiTV = 2131296522;
        /**
         * Shares its name with string.email, and string.label_email also exists. This field names
         * an element, not text.
         */
        public static int email = 2131296523;
        public static int emailET = 2131296524;
        public static int emailTV = 2131296525;
        public static int email_edittext = 2131296526;
        public static int email_layout = 2131296527;
        public static int emailcancelBT = 2131296528;
        public static int emailsaveBT = 2131296529;
        public static int emailt = 2131296530;
        public static int emptyStateLayout = 2131296532;
        public static int enableButton = 2131296533;
        public static int entertainment = 2131296538;
        public static int etPassword = 2131296540;
        public static int exitButton = 2131296541;
        public static int export_pdf_layout = 2131296545;
        public static int fab = 2131296546;
        public static int fbButton = 2131296548;
        public static int forgetpin = 2131296566;
        public static int forgotten_password = 2131296567;
        public static int fragment_container = 2131296568;
        public static int gaming = 2131296572;
        /**
         * generateBtn, generatePasswordButton and generatepasswordBT are three independent ids.
         * Because Java names are case-sensitive, generatePasswordButton and generatepasswordBT
         * cannot be confused at compile time, but they are easy to mix up by eye.
         */
        public static int generateBtn = 2131296573;
        public static int generatePasswordButton = 2131296574;
        public static int generatedPasswordET = 2131296575;
        public static int generatedpassoword = 2131296576;
        public static int generatepasswordBT = 2131296577;
        public static int gmailButton = 2131296580;
        public static int group_main = 2131296585;
        public static int group_preferences = 2131296586;
        public static int headerTV = 2131296589;
        public static int headerTitle = 2131296590;
        public static int iconView = 2131296600;
        public static int imageView = 2131296607;
        /**
         * imageview_circle1 through imageview_circle4 also take consecutive values, 2131296608 to
         * 2131296611. As with the digit buttons, this class makes no promise about that order.
         */
        public static int imageview_circle1 = 2131296608;
        public static int imageview_circle2 = 2131296609;
        public static int imageview_circle3 = 2131296610;
        public static int imageview_circle4 = 2131296611;
        public static int issueDescription = 2131296619;
        public static int issueTitle = 2131296620;
        public static int key = 2131296625;
        public static int labelChip = 2131296626;
        public static int labelChipGroup = 2131296627;
        public static int labelDropdown = 2131296628;
        public static int labelLayout = 2131296629;
        public static int labelTV = 2131296630;
        public static int lengthSlider = 2131296637;
        public static int lengthTV = 2131296638;
        public static int linear_layout = 2131296643;
        public static int logo = 2131296646;
        /**
         * Shares its name with drawable.logout. This is the element identifier, not the image.
         */
        public static int logout = 2131296647;
        /**
         * lowercaseCB and lowercaseCheckbox are two different ids, as are numbersCB and
         * numbersCheckbox, specialCharsCB and specialCheckbox, and uppercaseCB and
         * uppercaseCheckbox. Each pair has two values, so code must pick the one belonging to the
         * element it works with.
         */
        public static int lowercaseCB = 2131296648;
        public static int lowercaseCheckbox = 2131296649;
        public static int main_fragment_container = 2131296651;
        public static int medical = 2131296677;
        /**
         * mediumCount and mediumProgress belong to a set of four count and progress pairs: weak,
         * medium, strong and veryStrong. Each level has its own pair of fields.
         */
        public static int mediumCount = 2131296678;
        public static int mediumProgress = 2131296679;
        public static int moreAppsLayout = 2131296689;
        /**
         * nav_account_settings is one of five ids that share a name with a string entry:
         * nav_account_settings, nav_home, nav_language, nav_password_audit and
         * nav_password_generator. Each exists twice with different values, once as an element id
         * and once as a text entry.
         */
        public static int nav_account_settings = 2131296715;
        public static int nav_change_language = 2131296716;
        public static int nav_generate_password = 2131296717;
        public static int nav_header_email = 2131296718;
        public static int nav_home = 2131296719;
        public static int nav_language = 2131296720;
        public static int nav_logout = 2131296721;
        public static int nav_password_audit = 2131296722;
        public static int nav_password_generator = 2131296723;
        public static int nav_profile = 2131296724;
        public static int nav_view = 2131296725;
        public static int navigateUrlButton = 2131296726;
        public static int newPasswordET = 2131296737;
        public static int newPasswordLayout = 2131296738;
        public static int newemailET = 2131296739;
        public static int noIssuesLayout = 2131296740;
        public static int noteET = 2131296746;
        public static int note_edittext = 2131296747;
        public static int notelt = 2131296748;
        public static int numbersCB = 2131296752;
        public static int numbersCheckbox = 2131296753;
        public static int office = 2131296755;
        public static int otherOptions = 2131296772;
        public static int others = 2131296773;
        public static int passTV = 2131296783;
        public static int pass_emailET = 2131296784;
        public static int pass_layout = 2131296785;
        public static int passwordET = 2131296786;
        public static int passwordEditText = 2131296787;
        public static int passwordLayout = 2131296788;
        public static int passwordStrengthContainer = 2131296789;
        public static int passwordStrengthMeter = 2131296790;
        public static int passwordStrengthText = 2131296791;
        public static int password_edittext = 2131296792;
        public static int password_reset_edittext = 2131296793;
        public static int passwordlengtET = 2131296795;
        public static int passwordt = 2131296796;
        public static int paswword = 2131296797;
        public static int personal = 2131296802;
        /**
         * pinTextInputLayout differs from PinTextInputLayout only by the case of its first letter,
         * yet the two are distinct fields with distinct values. siteTextInputLayout and
         * SiteTextInputLayout follow the same pattern.
         */
        public static int pinTextInputLayout = 2131296804;
        public static int pinTextView = 2131296805;
        public static int pin_edittext = 2131296806;
        public static int privacyPolicyLT = 2131296811;
        public static int proceedButton = 2131296812;
        public static int progressBar = 2131296813;
        public static int pvTV = 2131296816;
        public static int rattingbar = 2131296819;
        public static int recyclerview = 2131296821;
        public static int reset_pin_editTV = 2131296823;
        public static int reset_pin_layout = 2131296824;
        public static int resetbutton = 2131296825;
        public static int retypeemailET = 2131296826;
        public static int reviewButton = 2131296828;
        public static int reviewText = 2131296829;
        /**
         * saveBT, saveButton and savebutton are three separate ids. saveButton and savebutton
         * differ only in case, and Java treats them as unrelated names with different values.
         */
        public static int saveBT = 2131296836;
        public static int saveButton = 2131296837;
        public static int saveOption = 2131296838;
        public static int savebutton = 2131296841;
        public static int saverecords = 2131296842;
        public static int screenshot_switch = 2131296846;
        public static int scrollview = 2131296852;
        public static int searchEdittext = 2131296853;
        public static int search_container = 2131296858;
        public static int securityIssuesRecyclerView = 2131296865;
        public static int securityScoreProgress = 2131296866;
        public static int securityScoreText = 2131296867;
        public static int seekbar = 2131296868;
        public static int selectSymbolsButton = 2131296869;
        public static int service = 2131296873;
        public static int severityIcon = 2131296874;
        public static int shopping = 2131296877;
        public static int show_pin_layout = 2131296882;
        public static int signInbutton = 2131296883;
        public static int signUpbackTV = 2131296884;
        public static int signUpbutton = 2131296885;
        public static int signUpbutton2 = 2131296886;
        public static int siteTextInputLayout = 2131296888;
        public static int social = 2131296896;
        public static int socialButton = 2131296897;
        public static int socialicon = 2131296898;
        public static int socialiconbutton = 2131296899;
        /**
         * The six sort_ ids here have the same names as the six sort_ entries in string, but each
         * id value differs from its string value. Matching an element to its text goes through the
         * name, not the number.
         */
        public static int sort_label_a_to_z = 2131296900;
        public static int sort_label_z_to_a = 2131296901;
        public static int sort_oldest_first = 2131296902;
        public static int sort_recently_added = 2131296903;
        public static int sort_title_a_to_z = 2131296904;
        public static int sort_title_z_to_a = 2131296905;
        public static int specialCharsCB = 2131296909;
        public static int specialCheckbox = 2131296910;
        public static int strengthMeter = 2131296929;
        public static int strengthText = 2131296930;
        public static int strongCount = 2131296932;
        public static int strongProgress = 2131296933;
        /**
         * Eight symbol checkbox ids, for ampersand, asterisk, at, caret, dollar, exclamation, hash
         * and percent. They line up by name with the eight _symbol entries in string, and each
         * side keeps its own values.
         */
        public static int symbolsAmpersandCheckbox = 2131296937;
        public static int symbolsAsteriskCheckbox = 2131296938;
        public static int symbolsAtCheckbox = 2131296939;
        public static int symbolsCaretCheckbox = 2131296940;
        public static int symbolsDollarCheckbox = 2131296941;
        public static int symbolsExclamationCheckbox = 2131296942;
        public static int symbolsHashCheckbox = 2131296943;
        public static int symbolsPercentCheckbox = 2131296944;
        public static int titleEditText = 2131296978;
        public static int titleLayout = 2131296979;
        /**
         * Same name as layout.toolbar with a different value. This one names an element and the
         * layout one names a layout file.
         */
        public static int toolbar = 2131296982;
        public static int toolbar_container = 2131296983;
        public static int travel = 2131296997;
        public static int updateButton = 2131297003;
        public static int updatedAtTextView = 2131297004;
        public static int uppercaseCB = 2131297005;
        public static int uppercaseCheckbox = 2131297006;
        public static int urlET = 2131297007;
        public static int usePasswordBtn = 2131297009;
        public static int usermane = 2131297010;
        public static int usermanet = 2131297011;
        public static int usernameET = 2131297012;
        public static int usernameTV = 2131297013;
        public static int verifyemailTV = 2131297014;
        public static int veryStrongCount = 2131297017;
        public static int veryStrongProgress = 2131297018;
        public static int weakCount = 2131297027;
        public static int weakProgress = 2131297028;
        public static int work = 2131297034;

        private id() {}
    }

    /**
     * Layout identifiers, one per layout entry. activity_main and toolbar also exist in id with
     * different values, so the category decides which is meant.
     */
    public static final class layout {
        /**
         * Distinct from id.activity_main. Passing this value where an element id is expected names
         * a different entry.
         */
        public static int activity_main = 2131492892;
        public static int activity_main3 = 2131492893;
        public static int app_bar_main3 = 2131492894;
        public static int bottom_sheet = 2131492895;
        public static int bottom_sheet_add_password = 2131492896;
        public static int bottom_sheet_label = 2131492897;
        public static int bottom_sheet_password_details = 2131492898;
        public static int bottom_sheet_password_generator = 2131492899;
        public static int bottom_sheet_pdf_export = 2131492900;
        public static int bottom_sheet_share_options = 2131492901;
        public static int bottom_sheet_symbol_selection = 2131492902;
        public static int bottom_sheet_update_password = 2131492903;
        public static int change_master_pin_bottom_sheet = 2131492906;
        public static int change_password_bottom_sheet = 2131492907;
        public static int content_main3 = 2131492908;
        public static int custom_delete_alert_layout = 2131492909;
        public static int custom_list_row = 2131492911;
        public static int delete_account_bottom_sheet = 2131492912;
        public static int delete_all_records_bottom_sheet = 2131492913;
        public static int dialog_label_selection = 2131492930;
        public static int enable_fingerprint_bottom_sheet = 2131492931;
        public static int fragment_account_settings = 2131492934;
        public static int fragment_generate_password = 2131492935;
        public static int fragment_password_audit = 2131492936;
        public static int fragment_password_records = 2131492937;
        public static int fragment_password_reset = 2131492938;
        public static int fragment_pin_code = 2131492939;
        public static int fragment_pin_recover = 2131492940;
        public static int fragment_pin_recover_signin = 2131492941;
        public static int fragment_sign_in = 2131492942;
        public static int fragment_sign_up_two = 2131492943;
        public static int item_dropdown = 2131492946;
        public static int item_security_issue = 2131492947;
        public static int nav_header_main3 = 2131492999;
        public static int ratingbar = 2131493006;
        public static int show_master_pin_bottom_sheet = 2131493010;
        /**
         * Distinct from id.toolbar. This is the layout-file entry, not the element.
         */
        public static int toolbar = 2131493012;

        private layout() {}
    }

    /**
     * Menu identifiers for whole menu definitions. Items inside a menu, such as action_search,
     * action_sort and action_lock, are separate fields in id.
     */
    public static final class menu {
        public static int activity_main3_drawer = 2131623936;
        public static int activity_main_drawer = 2131623937;
        public static int activity_navigation_drawer = 2131623938;
        public static int main = 2131623939;
        public static int password_records_menu = 2131623940;
        public static int sort_menu = 2131623941;

        private menu() {}
    }

    /**
     * Launcher icon identifiers in three variants: standard, foreground and round. Each has its
     * own value.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    /**
     * String identifiers. Each field holds the id of a text entry, not the text, and nothing here
     * looks the text up. Many entries come in near-duplicate forms that remain separate fields.
     */
    public static final class string {
        public static int about = 2131886107;
        public static int account_created_successfully = 2131886108;
        public static int account_info = 2131886109;
        public static int account_settings = 2131886110;
        public static int action_settings = 2131886111;
        public static int add_password = 2131886112;
        public static int all_labels = 2131886113;
        /**
         * ampersand_symbol is the first of eight _symbol entries that pair by name with the symbol
         * checkbox ids in id.
         */
        public static int ampersand_symbol = 2131886114;
        public static int app_info = 2131886118;
        public static int app_name = 2131886119;
        public static int app_version = 2131886120;
        public static int apply = 2131886122;
        public static int are_you_sure_you_want_to_delete_all_records = 2131886123;
        public static int are_you_sure_you_want_to_delete_this_account = 2131886124;
        public static int are_you_sure_you_want_to_delete_this_record = 2131886125;
        public static int are_you_sure_you_want_to_exit = 2131886126;
        public static int asterisk_symbol = 2131886127;
        public static int at_symbol = 2131886128;
        public static int back = 2131886129;
        public static int buy_me_a_coffee = 2131886136;
        public static int by_completing_this_form_i_agree_to_the = 2131886137;
        public static int can_you_tell_us_how_to_improve = 2131886145;
        /**
         * cancel and cancel_button are two distinct entries. The same holds for delete and
         * delete_button, edit and edit_button, save and save_button, update and update_button, and
         * proceed and proceed_button, so choosing one of a pair chooses a different text entry.
         */
        public static int cancel = 2131886146;
        public static int cancel_button = 2131886147;
        public static int caret_symbol = 2131886148;
        public static int change_language = 2131886149;
        public static int change_master_pin = 2131886150;
        public static int change_master_pin_title = 2131886151;
        public static int change_password = 2131886152;
        public static int change_password_title = 2131886153;
        public static int character_types = 2131886157;
        public static int checking_account = 2131886158;
        public static int choose_language = 2131886159;
        /**
         * The six clipboard_ entries cover email, note, password, title, url and username, one
         * field for each.
         */
        public static int clipboard_email = 2131886161;
        public static int clipboard_note = 2131886162;
        public static int clipboard_password = 2131886163;
        public static int clipboard_title = 2131886164;
        public static int clipboard_url = 2131886165;
        public static int clipboard_username = 2131886166;
        public static int close_button = 2131886167;
        public static int color_picker_cancel = 2131886168;
        public static int color_picker_select = 2131886169;
        public static int color_picker_title = 2131886170;
        public static int confirm_password = 2131886190;
        public static int confirm_password_hint = 2131886191;
        public static int connect_with_us = 2131886192;
        public static int contact = 2131886193;
        public static int contact_us = 2131886194;
        public static int contact_via_email = 2131886195;
        public static int copied_password = 2131886196;
        public static int copied_to_clipboard = 2131886197;
        public static int copy = 2131886198;
        public static int copy_password = 2131886199;
        public static int copy_url = 2131886201;
        public static int create_account_now = 2131886202;
        public static int created_at = 2131886203;
        public static int current_master_pin_hint = 2131886204;
        public static int current_password = 2131886205;
        public static int current_password_hint = 2131886206;
        public static int data_management = 2131886207;
        /**
         * This field, like firebase_database_url, gcm_defaultSenderId, google_api_key,
         * google_app_id, google_crash_reporting_api_key, google_storage_bucket and project_id, is
         * only the identifier of a string entry. The configured values themselves are not held in
         * this class.
         */
        public static int default_web_client_id = 2131886209;
        public static int del = 2131886210;
        public static int delete = 2131886211;
        public static int delete_account = 2131886212;
        public static int delete_account_button = 2131886213;
        public static int delete_account_confirm = 2131886214;
        public static int delete_account_title = 2131886215;
        public static int delete_account_warning = 2131886216;
        public static int delete_all_button = 2131886217;
        public static int delete_all_records = 2131886218;
        public static int delete_all_records_confirm = 2131886219;
        public static int delete_all_records_title = 2131886220;
        public static int delete_all_records_warning = 2131886221;
        public static int delete_button = 2131886222;
        public static int deleted_all_records = 2131886223;
        public static int deleting_account = 2131886224;
        public static int deleting_all_records = 2131886225;
        public static int dollar_symbol = 2131886226;
        public static int don_t_have_an_account = 2131886227;
        public static int edit = 2131886228;
        public static int edit_button = 2131886229;
        public static int email = 2131886230;
        public static int email_confirm_error = 2131886231;
        public static int email_hint = 2131886232;
        public static int email_required = 2131886233;
        public static int email_updated = 2131886234;
        public static int empty_passwords_icon = 2131886235;
        public static int enable_fingerprint = 2131886236;
        public static int error_creating_pdf = 2131886238;
        public static int error_fetching_passwords = 2131886239;
        public static int error_generic = 2131886240;
        public static int error_init_encryption = 2131886242;
        public static int error_loading_password = 2131886243;
        public static int error_updating_password = 2131886244;
        public static int exclamation_symbol = 2131886245;
        public static int export = 2131886246;
        public static int export_date = 2131886247;
        public static int export_passwords_as_pdf = 2131886248;
        public static int failed_to_load_password = 2131886252;
        public static int failed_to_load_passwords = 2131886253;
        public static int failed_to_update_password = 2131886254;
        public static int feedback = 2131886259;
        public static int fingerprint_authentication_enabled = 2131886260;
        public static int fingerprint_authentication_failed = 2131886261;
        public static int fingerprint_cancel = 2131886262;
        public static int fingerprint_disabled = 2131886264;
        public static int fingerprint_enable = 2131886265;
        public static int fingerprint_keep_pin_message = 2131886271;
        public static int fingerprint_not_available = 2131886272;
        public static int firebase_database_url = 2131886274;
        public static int fix_issues = 2131886275;
        public static int fix_issues_coming_soon = 2131886276;
        public static int forgot_password = 2131886277;
        public static int forgot_pin = 2131886278;
        public static int gcm_defaultSenderId = 2131886279;
        public static int generate = 2131886280;
        public static int generate_password = 2131886281;
        public static int generate_password_first = 2131886282;
        public static int generated_by = 2131886283;
        public static int generated_password = 2131886284;
        public static int give_a_review = 2131886288;
        public static int google_api_key = 2131886289;
        public static int google_app_id = 2131886290;
        public static int google_crash_reporting_api_key = 2131886291;
        public static int google_storage_bucket = 2131886292;
        public static int hash_symbol = 2131886293;
        public static int home = 2131886295;
        public static int in_order_to_recover_your_master_pin_you_need_to_sign_in = 2131886297;
        public static int invalid_pin_please_try_again = 2131886298;
        public static int label = 2131886300;
        public static int label_banking = 2131886301;
        public static int label_education = 2131886302;
        public static int label_email = 2131886303;
        public static int label_entertainment = 2131886304;
        public static int label_gaming = 2131886305;
        public static int label_medical = 2131886306;
        public static int label_office = 2131886307;
        public static int label_others = 2131886308;
        public static int label_personal = 2131886309;
        public static int label_service = 2131886310;
        public static int label_shopping = 2131886311;
        public static int label_social = 2131886312;
        public static int label_travel = 2131886313;
        public static int label_work = 2131886314;
        public static int last_modified = 2131886315;
        public static int log_out = 2131886316;
        public static int lowercase_letters = 2131886317;
        public static int master_pin = 2131886334;
        public static int medium = 2131886357;
        public static int medium_strength_description = 2131886358;
        public static int medium_strength_password = 2131886359;
        public static int msg_token_fmt = 2131886360;
        public static int nav_account_settings = 2131886423;
        public static int nav_home = 2131886424;
        public static int nav_language = 2131886425;
        public static int nav_password_audit = 2131886426;
        public static int nav_password_generator = 2131886427;
        public static int navigation_drawer_close = 2131886428;
        public static int navigation_drawer_open = 2131886429;
        public static int new_master_pin = 2131886430;
        public static int new_password = 2131886431;
        public static int new_password_hint = 2131886432;
        public static int no_browser_found = 2131886433;
        public static int no_email_client = 2131886434;
        public static int no_issues_found = 2131886435;
        public static int no_label = 2131886436;
        public static int no_password = 2131886437;
        public static int no_passwords_found = 2131886438;
        public static int no_passwords_message = 2131886439;
        public static int no_passwords_title = 2131886440;
        public static int no_pin_found = 2131886441;
        public static int not_now = 2131886442;
        public static int note = 2131886443;
        public static int note_hint = 2131886444;
        public static int numbers = 2131886445;
        public static int old_passwords = 2131886446;
        public static int old_passwords_description = 2131886447;
        public static int old_passwords_found = 2131886448;
        public static int open_website = 2131886449;
        public static int other_options = 2131886450;
        public static int others_site = 2131886451;
        public static int overall_security_score = 2131886452;
        public static int password = 2131886453;
        public static int password_audit = 2131886454;
        public static int password_cannot_be_empty = 2131886455;
        public static int password_copied = 2131886456;
        public static int password_details = 2131886457;
        public static int password_generator = 2131886458;
        public static int password_length = 2131886459;
        public static int password_manager_pro = 2131886460;
        public static int password_required = 2131886461;
        public static int password_requirement_length = 2131886462;
        public static int password_requirement_lowercase = 2131886463;
        public static int password_requirement_special = 2131886464;
        public static int password_requirement_uppercase = 2131886465;
        public static int password_requirements_not_met = 2131886466;
        /**
         * The figure in the name appears only in the name. No code in this class checks a length;
         * the field only identifies the message. pin_should_be_4_digits follows the same pattern.
         */
        public static int password_should_be_atleast_6_characters = 2131886467;
        public static int password_statistics = 2131886468;
        public static int password_strength = 2131886469;
        /**
         * The five password_strength_ entries (medium, strong, very_strong, very_weak, weak) are
         * separate from the five strength_ entries with the same suffixes. Each of the ten has its
         * own value, so the two sets are not aliases.
         */
        public static int password_strength_medium = 2131886470;
        public static int password_strength_strong = 2131886471;
        public static int password_strength_very_strong = 2131886472;
        public static int password_strength_very_weak = 2131886473;
        public static int password_strength_weak = 2131886474;
        public static int password_updated_successfully = 2131886476;
        public static int passwords_secure = 2131886477;
        public static int pdf_password_hint = 2131886482;
        public static int pdf_protection_message = 2131886483;
        public static int pdf_subtitle = 2131886484;
        public static int percent_symbol = 2131886485;
        public static int pin_required = 2131886486;
        public static int pin_security_message = 2131886487;
        public static int pin_should_be_4_digits = 2131886488;
        public static int please_enter_pin = 2131886489;
        public static int please_enter_your_email = 2131886490;
        public static int please_enter_your_registered_email_address = 2131886491;
        public static int please_wait = 2131886492;
        public static int prevent_screenshots = 2131886493;
        public static int privacy_policy = 2131886494;
        public static int privacy_policy_title = 2131886495;
        public static int proceed = 2131886496;
        public static int proceed_button = 2131886497;
        public static int project_id = 2131886498;
        public static int required = 2131886504;
        public static int reset_password = 2131886505;
        public static int retype_new_master_pin = 2131886506;
        public static int retype_new_password = 2131886507;
        public static int reused_password = 2131886508;
        public static int reused_password_description = 2131886509;
        public static int reused_passwords = 2131886510;
        public static int reused_passwords_description = 2131886511;
        public static int reused_passwords_found = 2131886512;
        public static int review_dialog_maybe_later = 2131886513;
        public static int review_dialog_message = 2131886514;
        public static int review_dialog_no_thanks = 2131886515;
        public static int review_dialog_positive = 2131886516;
        public static int review_dialog_title = 2131886517;
        public static int review_request = 2131886518;
        public static int save = 2131886519;
        public static int save_button = 2131886520;
        public static int save_change = 2131886521;
        public static int save_record = 2131886522;
        public static int save_to_device = 2131886523;
        public static int save_to_drive = 2131886524;
        public static int score_format = 2131886525;
        public static int search = 2131886526;
        public static int security = 2131886531;
        public static int security_issues = 2131886532;
        public static int select_label = 2131886533;
        public static int select_special_characters = 2131886534;
        public static int send_email = 2131886535;
        public static int send_us_feedback = 2131886536;
        public static int share_pdf = 2131886537;
        public static int show_master_pin = 2131886538;
        public static int sign_in = 2131886541;
        public static int sign_in_to_your_account = 2131886542;
        public static int sign_up = 2131886543;
        public static int signed_In_succesfully = 2131886544;
        public static int site_name = 2131886545;
        public static int sort_label_a_to_z = 2131886546;
        public static int sort_label_z_to_a = 2131886547;
        public static int sort_oldest_first = 2131886548;
        public static int sort_recently_added = 2131886549;
        public static int sort_title_a_to_z = 2131886550;
        public static int sort_title_z_to_a = 2131886551;
        public static int special_characters = 2131886552;
        /**
         * strength_medium is one of five strength_ entries that parallel the password_strength_
         * group. Using one set in place of the other refers to different text entries.
         */
        public static int strength_medium = 2131886554;
        public static int strength_strong = 2131886555;
        public static int strength_very_strong = 2131886556;
        public static int strength_very_weak = 2131886557;
        public static int strength_weak = 2131886558;
        public static int strong = 2131886559;
        public static int successfully_deleted = 2131886560;
        public static int support_email = 2131886561;
        public static int support_us = 2131886562;
        public static int thanks_for_using_password_manager_pro = 2131886563;
        public static int there_is_no_better_way = 2131886564;
        public static int there_is_no_user_record_corresponding_to_this = 2131886565;
        public static int title = 2131886566;
        public static int title_activity_main3 = 2131886567;
        public static int total_passwords = 2131886568;
        public static int unable_to_open_browser = 2131886569;
        public static int unable_to_open_facebook = 2131886570;
        public static int unlock_password_manager = 2131886571;
        public static int update = 2131886572;
        public static int update_button = 2131886573;
        public static int update_password = 2131886574;
        public static int updating = 2131886575;
        public static int uppercase_letters = 2131886576;
        public static int url = 2131886577;
        public static int use_fingerprint = 2131886578;
        public static int use_fingerprint_to_enable = 2131886579;
        public static int use_fingerprint_to_unlock = 2131886580;
        public static int use_password = 2131886581;
        public static int use_pin = 2131886582;
        public static int user_account_deleted = 2131886583;
        public static int user_name = 2131886584;
        public static int user_password_updated = 2131886585;
        public static int username = 2131886586;
        public static int username_hint = 2131886587;
        public static int verify_fingerprint = 2131886588;
        public static int version = 2131886589;
        public static int very_strong = 2131886590;
        public static int visit_facebook_page = 2131886591;
        public static int we_are_working_hard = 2131886592;
        public static int we_sent_a_password_reset_link = 2131886593;
        public static int weak = 2131886594;
        public static int weak_password = 2131886595;
        public static int weak_password_description = 2131886596;
        public static int weak_passwords = 2131886597;
        public static int weak_passwords_description = 2131886598;
        public static int weak_passwords_detected = 2131886599;
        public static int yes = 2131886600;
        public static int you_must_insert_the_same_password_indorder_to_update_it = 2131886601;
        public static int you_pins_do_not_match = 2131886602;

        private string() {}
    }

    /**
     * Style and theme identifiers. TextInputLayout here is separate from id.TextInputLayout, and
     * the several dialog themes (MyDialogTheme, MyDialogTheme2, MyDialogTheme3) are distinct
     * entries with distinct values.
     */
    public static final class style {
        public static int AppTheme = 2131951627;
        public static int AppTheme_AppBarOverlay = 2131951628;
        public static int AppTheme_NoActionBar = 2131951629;
        public static int AppTheme_PopupOverlay = 2131951630;
        public static int AppTheme_RoundedCornerMaterialButton = 2131951631;
        public static int BaseBottomSheetDialog = 2131951908;
        public static int BiometricSwitch = 2131951909;
        public static int BiometricSwitchTheme = 2131951910;
        public static int BottomSheet = 2131951911;
        public static int BottomSheetDialogTheme = 2131951912;
        public static int BottomSheetStyle = 2131951913;
        public static int ColorPickerTheme = 2131951917;
        public static int CounterOverFlow = 2131951918;
        public static int CounterText = 2131951919;
        public static int CursorColor = 2131951920;
        public static int CustomAlertDialogStyle = 2131951921;
        public static int CustomBottomSheet = 2131951922;
        public static int CustomBottomSheetDialog = 2131951923;
        public static int CustomErrorTextAppearance = 2131951926;
        public static int ErrorText = 2131951928;
        public static int HintText = 2131951929;
        public static int LightDialogTheme = 2131951930;
        public static int MyDarkToolbarStyle = 2131951951;
        public static int MyDialogTheme = 2131951952;
        public static int MyDialogTheme2 = 2131951953;
        public static int MyDialogTheme3 = 2131951954;
        public static int MyProgressdialog = 2131951955;
        public static int NegativeButtonStyle = 2131951956;
        public static int PopupMenuStyle = 2131951971;
        public static int PopupMenuTheme = 2131951972;
        public static int RatingBar = 2131951973;
        public static int SettingsCardStyle = 2131951991;
        public static int SettingsTextStyle = 2131951992;
        public static int SwitchStyle = 2131952055;
        public static int TextAppearance_App_TextInputLayout = 2131952056;
        /**
         * Same name as id.TextInputLayout. This value identifies a style entry, not an element.
         */
        public static int TextInputLayout = 2131952177;
        public static int TextInputLayoutHint = 2131952178;
        public static int savebuttonStyle = 2131952784;

        private style() {}
    }

    /**
     * A single xml resource identifier, held like every other field as a mutable public static
     * int.
     */
    public static final class xml {
        public static int file_paths = 2132082688;

        /**
         * The private constructor keeps xml, like every other category class, from being
         * instantiated outside AppResources.
         */
        private xml() {}
    }
}
