package com.albedor;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int fade_in = 2130771996;

        public static int fade_out = 2130771997;
    }

    public static final class color {
        private color() {}

        public static int adaptive_blue = 2131099675;

        public static int background = 2131099678;

        public static int background_dark = 2131099679;

        public static int background_light = 2131099682;

        public static int background_secondary = 2131099685;

        public static int badge_background = 2131099686;

        public static int badge_background_premium = 2131099687;

        public static int black = 2131099689;

        public static int bottom_navigation_colors = 2131099690;

        public static int button_disabled_background = 2131099697;

        public static int button_disabled_text = 2131099698;

        public static int button_primary_background = 2131099701;

        public static int button_primary_text = 2131099702;

        public static int card_background = 2131099705;

        public static int card_background_dark = 2131099706;

        public static int card_background_light = 2131099707;

        public static int chip_background_color = 2131099712;

        public static int chip_stroke_color = 2131099713;

        public static int chip_text_color = 2131099714;

        public static int close_button_color = 2131099715;

        public static int divider = 2131099769;

        public static int divider_dark = 2131099770;

        public static int divider_light = 2131099771;

        public static int error = 2131099772;

        public static int gray = 2131099777;

        public static int green = 2131099778;

        public static int info = 2131099781;

        public static int lbc_primary = 2131099782;

        public static int lbc_primary_bright = 2131099783;

        public static int lbc_primary_dark = 2131099784;

        public static int lbc_primary_light = 2131099785;

        public static int notification_announcement_color = 2131100441;

        public static int notification_push_color = 2131100443;

        public static int orange = 2131100444;

        public static int primary = 2131100445;

        public static int primary_container = 2131100446;

        public static int purple = 2131100455;

        public static int secondary_container = 2131100458;

        public static int status_cancelled = 2131100463;

        public static int status_executed = 2131100464;

        public static int status_new = 2131100465;

        public static int status_pending = 2131100466;

        public static int success = 2131100467;

        public static int surface = 2131100468;

        public static int surface_dark = 2131100469;

        public static int surface_light = 2131100470;

        public static int tertiary_container = 2131100477;

        public static int text_primary = 2131100478;

        public static int text_primary_dark = 2131100479;

        public static int text_primary_light = 2131100480;

        public static int text_secondary = 2131100481;

        public static int text_secondary_dark = 2131100482;

        public static int text_secondary_light = 2131100483;

        public static int text_tertiary = 2131100484;

        public static int text_tertiary_dark = 2131100485;

        public static int text_tertiary_light = 2131100486;

        public static int toggle_button_background_color = 2131100487;

        public static int toggle_button_stroke_color = 2131100488;

        public static int toggle_button_text_color = 2131100489;

        public static int transparent = 2131100492;

        public static int warning = 2131100493;

        public static int white = 2131100494;

        public static int white_20 = 2131100495;

        public static int white_30 = 2131100496;

        public static int white_70 = 2131100497;

        public static int white_80 = 2131100498;

        public static int white_90 = 2131100499;

        public static int wireframe = 2131100500;
    }

    public static final class drawable {
        private drawable() {}

        public static int background_bottom_sheet = 2131230841;

        public static int background_rounded_12 = 2131230842;

        public static int background_success_badge = 2131230843;

        public static int bg_bottom_sheet = 2131230844;

        public static int bg_bottom_sheet_handle = 2131230845;

        public static int bg_comment = 2131230846;

        public static int bg_dismiss_button = 2131230847;

        public static int bg_notification_icon_background = 2131230848;

        public static int bg_notification_icon_circle = 2131230849;

        public static int bg_notification_type_badge = 2131230850;

        public static int bg_notification_type_badge_premium = 2131230851;

        public static int bg_nudge_boost_income = 2131230852;

        public static int bg_nudge_projection = 2131230853;

        public static int bg_nudge_refer_friend = 2131230854;

        public static int bg_status_badge = 2131230855;

        public static int bg_unread_indicator = 2131230856;

        public static int circle_background = 2131230865;

        public static int circle_filled_white = 2131230866;

        public static int circle_outline_white = 2131230867;

        public static int drag_handle = 2131230892;

        public static int gradient_blue = 2131230897;

        public static int gradient_blue_background = 2131230898;

        public static int gradient_blue_fixed = 2131230899;

        public static int header_gradient = 2131230900;

        public static int header_gradient_fixed = 2131230901;

        public static int ic_add_24 = 2131230902;

        public static int ic_add_circle = 2131230903;

        public static int ic_arrow_back = 2131230904;

        public static int ic_arrow_back_24 = 2131230905;

        public static int ic_arrow_down_24 = 2131230907;

        public static int ic_arrow_drop_down = 2131230908;

        public static int ic_arrow_forward_24 = 2131230909;

        public static int ic_arrow_up_24 = 2131230910;

        public static int ic_bell = 2131230911;

        public static int ic_bell_slash = 2131230912;

        public static int ic_calendar = 2131230913;

        public static int ic_calendar_24 = 2131230914;

        public static int ic_campaign = 2131230921;

        public static int ic_chart_24 = 2131230922;

        public static int ic_check_circle_24 = 2131230923;

        public static int ic_chevron_right = 2131230924;

        public static int ic_circle_24 = 2131230925;

        public static int ic_close = 2131230928;

        public static int ic_close_24 = 2131230929;

        public static int ic_dashboard = 2131230930;

        public static int ic_description_24 = 2131230931;

        public static int ic_document_24 = 2131230932;

        public static int ic_documents = 2131230933;

        public static int ic_dollar_24 = 2131230934;

        public static int ic_edit_24 = 2131230935;

        public static int ic_email = 2131230936;

        public static int ic_error = 2131230937;

        public static int ic_fingerprint = 2131230938;

        public static int ic_handshake_24 = 2131230939;

        public static int ic_history_24 = 2131230940;

        public static int ic_info = 2131230941;

        public static int ic_info_24 = 2131230942;

        public static int ic_launcher_background = 2131230944;

        public static int ic_launcher_foreground = 2131230945;

        public static int ic_lock = 2131230946;

        public static int ic_logo = 2131230947;

        public static int ic_logout = 2131230948;

        public static int ic_megaphone = 2131230952;

        public static int ic_message = 2131230953;

        public static int ic_notification = 2131230958;

        public static int ic_notifications = 2131230959;

        public static int ic_percent_24 = 2131230960;

        public static int ic_person_add_24 = 2131230961;

        public static int ic_phone = 2131230962;

        public static int ic_profile = 2131230963;

        public static int ic_requests = 2131230964;

        public static int ic_send_24 = 2131230966;

        public static int ic_share = 2131230967;

        public static int ic_sparkles_24 = 2131230968;

        public static int ic_star_24 = 2131230969;

        public static int ic_table_24 = 2131230970;

        public static int ic_trending_up_24 = 2131230971;

        public static int logo_white_background = 2131230973;

        public static int table_row_selector = 2131231046;
    }

    public static final class id {
        private id() {}

        public static int accountText = 2131296304;

        public static int action_biometric_auth_to_dashboard = 2131296315;

        public static int action_biometric_auth_to_login = 2131296316;

        public static int action_biometric_permission_to_dashboard = 2131296317;

        public static int action_dashboard_to_login = 2131296320;

        public static int action_login_to_dashboard = 2131296323;

        public static int action_login_to_forgot_password = 2131296324;

        public static int action_login_to_pin_setup = 2131296325;

        public static int action_login_to_sms_verification = 2131296326;

        public static int action_notifications_to_notification_detail = 2131296332;

        public static int action_pin_setup_to_biometric_permission = 2131296333;

        public static int action_pin_setup_to_dashboard = 2131296334;

        public static int action_profile_to_callback_request = 2131296335;

        public static int action_profile_to_login = 2131296336;

        public static int action_profile_to_notifications = 2131296337;

        public static int action_profile_to_referral = 2131296338;

        public static int action_requests_to_newRequest = 2131296339;

        public static int action_sms_verification_to_dashboard = 2131296340;

        public static int action_sms_verification_to_pin_setup = 2131296341;

        public static int action_welcome_to_biometric_auth = 2131296343;

        public static int action_welcome_to_login = 2131296344;

        public static int adminCommentCard = 2131296350;

        public static int adminCommentText = 2131296351;

        public static int amountInput = 2131296357;

        public static int amountInputLayout = 2131296358;

        public static int amountText = 2131296359;

        public static int appBarLayout = 2131296365;

        public static int balance_card = 2131296373;

        public static int balance_chart_preview = 2131296374;

        public static int become_investor_button = 2131296377;

        public static int biometricAuthFragment = 2131296381;

        public static int biometricPermissionFragment = 2131296382;

        public static int bottom_navigation = 2131296385;

        public static int btn0 = 2131296390;

        public static int btn1 = 2131296391;

        public static int btn2 = 2131296392;

        public static int btn3 = 2131296393;

        public static int btn4 = 2131296394;

        public static int btn5 = 2131296395;

        public static int btn6 = 2131296396;

        public static int btn7 = 2131296397;

        public static int btn8 = 2131296398;

        public static int btn9 = 2131296399;

        public static int btnAction = 2131296400;

        public static int btnAddRequest = 2131296401;

        public static int btnBack = 2131296402;

        public static int btnBackToSignIn = 2131296403;

        public static int btnBiometric = 2131296404;

        public static int btnCancel = 2131296405;

        public static int btnClose = 2131296406;

        public static int btnDelete = 2131296407;

        public static int btnDone = 2131296408;

        public static int btnDownload = 2131296409;

        public static int btnEnable = 2131296410;

        public static int btnLogin = 2131296411;

        public static int btnMakeWithdrawalRequest = 2131296412;

        public static int btnMonthly = 2131296413;

        public static int btnNext = 2131296414;

        public static int btnRetry = 2131296415;

        public static int btnSendReset = 2131296416;

        public static int btnShare = 2131296417;

        public static int btnShareError = 2131296418;

        public static int btnSignOut = 2131296419;

        public static int btnSkip = 2131296420;

        public static int btnSubmit = 2131296421;

        public static int btnVerify = 2131296422;

        public static int btnViewDetails = 2131296423;

        public static int btnViewNotifications = 2131296424;

        public static int btnViewTable = 2131296425;

        public static int btnViewWireInstructions = 2131296426;

        public static int btnYearly = 2131296427;

        public static int btn_account_selector = 2131296428;

        public static int btn_add_funds = 2131296429;

        public static int btn_add_tag = 2131296430;

        public static int btn_close = 2131296431;

        public static int btn_dismiss = 2131296432;

        public static int callbackRequestFragment = 2131296436;

        public static int cancelButton = 2131296437;

        public static int cardCallUs = 2131296439;

        public static int cardCode = 2131296440;

        public static int cardContainer = 2131296441;

        public static int cardEmailUs = 2131296442;

        public static int cardError = 2131296443;

        public static int cardReferFriend = 2131296444;

        public static int cardRequestCallback = 2131296445;

        public static int cardSuccess = 2131296446;

        public static int card_account = 2131296447;

        public static int card_balance_chart = 2131296448;

        public static int card_container = 2131296449;

        public static int card_distributions_chart = 2131296450;

        public static int cbTerms = 2131296452;

        public static int chip_tag = 2131296463;

        public static int circle1 = 2131296465;

        public static int circle2 = 2131296466;

        public static int circle3 = 2131296467;

        public static int circle4 = 2131296468;

        public static int commentInput = 2131296476;

        public static int commentInputLayout = 2131296477;

        public static int commentText = 2131296478;

        public static int contentScrollView = 2131296485;

        public static int contributionInput = 2131296488;

        public static int contributionSlider = 2131296489;

        public static int createdDateText = 2131296494;

        public static int dashboardFragment = 2131296500;

        public static int dateInput = 2131296501;

        public static int dateInputLayout = 2131296502;

        public static int dimBackground = 2131296516;

        public static int distribution_chart_preview = 2131296524;

        public static int divider = 2131296525;

        public static int documentCount = 2131296526;

        public static int documentIcon = 2131296527;

        public static int documentIconBackground = 2131296528;

        public static int documentName = 2131296529;

        public static int documentSize = 2131296530;

        public static int documentYear = 2131296531;

        public static int documentsFragment = 2131296532;

        public static int downloadIcon = 2131296533;

        public static int dragHandle = 2131296538;

        public static int drag_handle = 2131296543;

        public static int emptyStateContainer = 2131296554;

        public static int emptyStateLayout = 2131296555;

        public static int emptyStateText = 2131296556;

        public static int errorActionsContainer = 2131296561;

        public static int errorContainer = 2131296562;

        public static int errorIcon = 2131296563;

        public static int errorMessage = 2131296564;

        public static int errorText = 2131296565;

        public static int etCode = 2131296567;

        public static int etEmail = 2131296568;

        public static int etEmailAddress = 2131296569;

        public static int etFirstName = 2131296570;

        public static int etLastName = 2131296571;

        public static int etMessage = 2131296572;

        public static int etPassword = 2131296573;

        public static int etPhoneNumber = 2131296574;

        public static int etPreferredCallTime = 2131296575;

        public static int existing_investor_button = 2131296576;

        public static int expandIcon = 2131296578;

        public static int filterChipGroup = 2131296586;

        public static int filterScrollView = 2131296587;

        public static int forgotPasswordFragment = 2131296601;

        public static int frequencyToggle = 2131296603;

        public static int header = 2131296615;

        public static int header_action_container = 2131296616;

        public static int header_container = 2131296617;

        public static int header_logo = 2131296618;

        public static int header_title = 2131296619;

        public static int iconBackground = 2131296627;

        public static int iconBackgroundDetail = 2131296628;

        public static int iconContainer = 2131296629;

        public static int iconType = 2131296630;

        public static int icon_explanation_1 = 2131296631;

        public static int icon_explanation_2 = 2131296632;

        public static int icon_explanation_3 = 2131296633;

        public static int icon_selected = 2131296636;

        public static int imageCard = 2131296641;

        public static int imageContent = 2131296642;

        public static int instructionsCard = 2131296647;

        public static int ivBiometric = 2131296652;

        public static int ivIcon = 2131296653;

        public static int ivLock = 2131296654;

        public static int ivLockIcon = 2131296655;

        public static int ivLogo = 2131296656;

        public static int iv_icon = 2131296657;

        public static int keypad = 2131296660;

        public static int last_contribution_card = 2131296662;

        public static int last_distribution_card = 2131296663;

        public static int last_withdrawal_card = 2131296664;

        public static int last_year_card = 2131296665;

        public static int layout_no_accounts = 2131296667;

        public static int layout_tag_container = 2131296668;

        public static int loginFragment = 2131296679;

        public static int logo_image = 2131296680;

        public static int member_since_card = 2131296708;

        public static int messageInputLayout = 2131296710;

        public static int metadataContainer = 2131296711;

        public static int nav_graph = 2131296746;

        public static int nav_host_fragment = 2131296747;

        public static int newRequestFragment = 2131296759;

        public static int notificationDetailFragment = 2131296765;

        public static int notificationsFragment = 2131296769;

        public static int nudge_boost_income = 2131296770;

        public static int nudge_projection = 2131296771;

        public static int nudge_refer_friend = 2131296772;

        public static int pageNumber = 2131296794;

        public static int pdfIcon = 2131296803;

        public static int pdfPageImage = 2131296804;

        public static int pdfRecyclerView = 2131296805;

        public static int pendingIcon = 2131296807;

        public static int periodToggle = 2131296809;

        public static int pinIndicator = 2131296811;

        public static int pinSetupFragment = 2131296812;

        public static int placeholderFragment = 2131296813;

        public static int preferredTimeInputLayout = 2131296816;

        public static int profileFragment = 2131296818;

        public static int progressBar = 2131296819;

        public static int progressItem1 = 2131296820;

        public static int progressItem2 = 2131296821;

        public static int progressItem3 = 2131296822;

        public static int progressSpinner = 2131296823;

        public static int progress_bar = 2131296824;

        public static int projectionChart = 2131296827;

        public static int recyclerView = 2131296831;

        public static int recyclerViewNotifications = 2131296832;

        public static int recycler_accounts = 2131296833;

        public static int recycler_view_data = 2131296834;

        public static int referralFragment = 2131296835;

        public static int requestsFragment = 2131296837;

        public static int returnRateSlider = 2131296838;

        public static int rootLayout = 2131296844;

        public static int rvProjectionTable = 2131296848;

        public static int scroll_view = 2131296858;

        public static int sectionIcon = 2131296870;

        public static int sectionTitle = 2131296871;

        public static int separator = 2131296875;

        public static int smsVerificationFragment = 2131296888;

        public static int statusBadge = 2131296912;

        public static int statusContainer = 2131296913;

        public static int statusIconContainer = 2131296914;

        public static int statusText = 2131296915;

        public static int stepErrorMessage = 2131296916;

        public static int stepTitle = 2131296917;

        public static int submitButton = 2131296921;

        public static int submittedDateLabel = 2131296923;

        public static int submittedDateValue = 2131296924;

        public static int successIcon = 2131296925;

        public static int successMessage = 2131296926;

        public static int successTitle = 2131296927;

        public static int swipeRefresh = 2131296929;

        public static int swipeRefreshLayout = 2131296930;

        public static int swipe_refresh = 2131296931;

        public static int textContent = 2131296948;

        public static int textDate = 2131296949;

        public static int textTitle = 2131296954;

        public static int textToolbarTitle = 2131296955;

        public static int textTypeBadge = 2131296957;

        public static int text_account_name = 2131296958;

        public static int text_account_type = 2131296959;

        public static int text_amount = 2131296960;

        public static int text_date = 2131296961;

        public static int text_explanation_1_description = 2131296962;

        public static int text_explanation_1_title = 2131296963;

        public static int text_explanation_2_description = 2131296964;

        public static int text_explanation_2_title = 2131296965;

        public static int text_explanation_3_description = 2131296966;

        public static int text_explanation_3_title = 2131296967;

        public static int text_header_amount = 2131296968;

        public static int text_header_date = 2131296969;

        public static int text_member_since = 2131296973;

        public static int text_subtitle = 2131296974;

        public static int text_title = 2131296975;

        public static int tilCode = 2131296982;

        public static int tilEmail = 2131296983;

        public static int tilEmailAddress = 2131296984;

        public static int tilFirstName = 2131296985;

        public static int tilLastName = 2131296986;

        public static int tilPassword = 2131296987;

        public static int tilPhoneNumber = 2131296988;

        public static int titleNotifications = 2131296992;

        public static int toolbar = 2131296995;

        public static int total_distributions_card = 2131296998;

        public static int tvAppVersion = 2131297011;

        public static int tvBalance = 2131297012;

        public static int tvCannotLogin = 2131297013;

        public static int tvContactError = 2131297014;

        public static int tvContributions = 2131297015;

        public static int tvCurrentAccount = 2131297016;

        public static int tvCurrentBalance = 2131297017;

        public static int tvDescription = 2131297018;

        public static int tvDocumentTitle = 2131297019;

        public static int tvError = 2131297020;

        public static int tvErrorMessage = 2131297021;

        public static int tvFinalBalance = 2131297022;

        public static int tvForgotPassword = 2131297023;

        public static int tvGrowth = 2131297024;

        public static int tvHeaderFinalBalance = 2131297025;

        public static int tvHeaderTotalGrowth = 2131297026;

        public static int tvMemberSince = 2131297027;

        public static int tvMessage = 2131297028;

        public static int tvMonthlyIncome = 2131297029;

        public static int tvPeriod = 2131297030;

        public static int tvResend = 2131297031;

        public static int tvReturnRate = 2131297032;

        public static int tvSubtitle = 2131297033;

        public static int tvSuccessMessage = 2131297034;

        public static int tvTerms = 2131297035;

        public static int tvTimer = 2131297036;

        public static int tvTitle = 2131297037;

        public static int tvTotalContributions = 2131297038;

        public static int tvTotalGrowth = 2131297039;

        public static int tvUserAddress = 2131297040;

        public static int tvUserEmail = 2131297041;

        public static int tvUserInitials = 2131297042;

        public static int tvUserName = 2131297043;

        public static int tvUserPhone = 2131297044;

        public static int tvWelcome = 2131297045;

        public static int tvYearsValue = 2131297046;

        public static int tv_action_text = 2131297047;

        public static int tv_amount = 2131297048;

        public static int tv_message = 2131297049;

        public static int tv_subtitle = 2131297050;

        public static int tv_title = 2131297051;

        public static int tv_value = 2131297052;

        public static int userCommentCard = 2131297058;

        public static int userCommentText = 2131297059;

        public static int view_account_color = 2131297061;

        public static int webView = 2131297070;

        public static int webViewContent = 2131297071;

        public static int welcomeFragment = 2131297072;

        public static int welcome_title = 2131297073;

        public static int withdrawalDateCard = 2131297078;

        public static int withdrawalDateLabel = 2131297079;

        public static int withdrawalDateText = 2131297080;

        public static int withdrawalDateValue = 2131297081;

        public static int yearChipGroup = 2131297088;

        public static int yearScrollView = 2131297089;

        public static int yearsSlider = 2131297090;

        public static int ytd_distributions_card = 2131297091;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131492892;

        public static int bottom_sheet_account_picker = 2131492893;

        public static int bottom_sheet_add_funds = 2131492894;

        public static int bottom_sheet_calculator = 2131492895;

        public static int bottom_sheet_detailed_chart = 2131492896;

        public static int bottom_sheet_notification_detail = 2131492897;

        public static int bottom_sheet_notifications = 2131492898;

        public static int bottom_sheet_projection_table = 2131492899;

        public static int bottomsheet_webview = 2131492900;

        public static int custom_header = 2131492902;

        public static int dialog_pdf_preview = 2131492918;

        public static int dialog_webview = 2131492919;

        public static int fragment_add_funds = 2131492921;

        public static int fragment_add_funds_progress = 2131492922;

        public static int fragment_add_funds_success = 2131492923;

        public static int fragment_biometric_auth = 2131492924;

        public static int fragment_biometric_permission = 2131492925;

        public static int fragment_callback_request = 2131492926;

        public static int fragment_dashboard = 2131492927;

        public static int fragment_documents = 2131492928;

        public static int fragment_forgot_password = 2131492929;

        public static int fragment_login = 2131492930;

        public static int fragment_new_request = 2131492931;

        public static int fragment_notification_detail = 2131492932;

        public static int fragment_notifications = 2131492933;

        public static int fragment_pin_setup = 2131492934;

        public static int fragment_placeholder = 2131492935;

        public static int fragment_profile = 2131492936;

        public static int fragment_referral = 2131492937;

        public static int fragment_request_detail = 2131492938;

        public static int fragment_requests = 2131492939;

        public static int fragment_requests_list = 2131492940;

        public static int fragment_sms_verification = 2131492941;

        public static int fragment_welcome = 2131492942;

        public static int item_account = 2131492945;

        public static int item_balance_card = 2131492946;

        public static int item_chart_data_row = 2131492947;

        public static int item_document = 2131492948;

        public static int item_document_section = 2131492949;

        public static int item_filter_chip = 2131492950;

        public static int item_info_card = 2131492951;

        public static int item_motivational_card = 2131492952;

        public static int item_notification = 2131492953;

        public static int item_pdf_page = 2131492954;

        public static int item_progress_step = 2131492955;

        public static int item_projection_row = 2131492956;

        public static int item_withdrawal_request = 2131492957;

        public static int view_number_keypad = 2131493019;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_navigation_menu = 2131623936;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;

        public static int ic_launcher_round = 2131689473;
    }

    public static final class navigation {
        private navigation() {}

        public static int nav_graph = 2131755008;
    }

    public static final class string {
        private string() {}

        public static int account_add_tag = 2131951643;

        public static int account_edit_tag = 2131951644;

        public static int account_member_since = 2131951645;

        public static int account_picker_contact_support = 2131951646;

        public static int account_picker_no_accounts = 2131951647;

        public static int account_picker_subtitle = 2131951648;

        public static int account_picker_title = 2131951649;

        public static int account_status_callback_success_message = 2131951650;

        public static int account_status_callback_success_title = 2131951651;

        public static int account_status_checking = 2131951652;

        public static int account_status_continue_anyway = 2131951653;

        public static int account_status_continue_at_risk = 2131951654;

        public static int account_status_locked_admin = 2131951655;

        public static int account_status_locked_message = 2131951656;

        public static int account_status_locked_password = 2131951657;

        public static int account_status_locked_title = 2131951658;

        public static int account_status_password_link_sent_message = 2131951659;

        public static int account_status_password_link_sent_title = 2131951660;

        public static int account_status_password_setup_message = 2131951661;

        public static int account_status_password_setup_title = 2131951662;

        public static int account_status_request_callback = 2131951663;

        public static int account_status_request_reset_link = 2131951664;

        public static int account_status_reset_password = 2131951665;

        public static int account_status_strong_warning_message = 2131951666;

        public static int account_status_warning_message = 2131951667;

        public static int account_status_warning_title = 2131951668;

        public static int account_tag_cancel = 2131951669;

        public static int account_tag_hint = 2131951670;

        public static int account_tag_save = 2131951671;

        public static int account_type_corporation = 2131951672;

        public static int account_type_individual = 2131951673;

        public static int account_type_joint = 2131951674;

        public static int account_type_llc = 2131951675;

        public static int account_type_roth_ira = 2131951676;

        public static int account_type_sep_ira = 2131951677;

        public static int account_type_simple_ira = 2131951678;

        public static int account_type_traditional_ira = 2131951679;

        public static int account_type_trust = 2131951680;

        public static int action_arrow = 2131951681;

        public static int add_funds_amount_hint = 2131951682;

        public static int add_funds_amount_label = 2131951683;

        public static int add_funds_cancel_button = 2131951684;

        public static int add_funds_confirm_button = 2131951685;

        public static int add_funds_confirmation_message = 2131951686;

        public static int add_funds_confirmation_title = 2131951687;

        public static int add_funds_error_docusign = 2131951688;

        public static int add_funds_error_fund_manager = 2131951689;

        public static int add_funds_error_invalid_amount = 2131951690;

        public static int add_funds_error_network = 2131951691;

        public static int add_funds_error_submission = 2131951692;

        public static int add_funds_error_wire_instructions = 2131951693;

        public static int add_funds_next = 2131951694;

        public static int add_funds_progress_error = 2131951695;

        public static int add_funds_progress_error_message = 2131951696;

        public static int add_funds_progress_pending = 2131951697;

        public static int add_funds_progress_retry = 2131951698;

        public static int add_funds_progress_share_error = 2131951699;

        public static int add_funds_progress_step1 = 2131951700;

        public static int add_funds_progress_step2 = 2131951701;

        public static int add_funds_progress_step3 = 2131951702;

        public static int add_funds_progress_subtitle = 2131951703;

        public static int add_funds_progress_success = 2131951704;

        public static int add_funds_progress_title = 2131951705;

        public static int add_funds_progress_view_details = 2131951706;

        public static int add_funds_submitting = 2131951707;

        public static int add_funds_success_done = 2131951708;

        public static int add_funds_success_instruction_1 = 2131951709;

        public static int add_funds_success_instruction_2 = 2131951710;

        public static int add_funds_success_instruction_3 = 2131951711;

        public static int add_funds_success_message = 2131951712;

        public static int add_funds_success_title = 2131951713;

        public static int add_funds_success_view_wire = 2131951714;

        public static int add_funds_title = 2131951715;

        public static int add_funds_view_wire_instructions = 2131951716;

        public static int add_more_funds = 2131951717;

        public static int agree_to_terms = 2131951718;

        public static int app_name = 2131951720;

        public static int approx_per_day = 2131951722;

        public static int as_of_last_statement = 2131951723;

        public static int back = 2131951724;

        public static int balance_history = 2131951725;

        public static int balance_icon = 2131951726;

        public static int benefit_icon = 2131951727;

        public static int biometric = 2131951728;

        public static int biometric_auth_cant_login = 2131951729;

        public static int biometric_auth_subtitle = 2131951730;

        public static int biometric_auth_title = 2131951731;

        public static int biometric_auth_use_biometric = 2131951732;

        public static int biometric_auth_welcome = 2131951733;

        public static int biometric_biometric = 2131951734;

        public static int biometric_description = 2131951735;

        public static int biometric_enable = 2131951736;

        public static int biometric_face = 2131951737;

        public static int biometric_fingerprint = 2131951738;

        public static int biometric_prompt_cancel = 2131951740;

        public static int biometric_prompt_subtitle = 2131951742;

        public static int biometric_prompt_title = 2131951743;

        public static int biometric_setup_subtitle = 2131951744;

        public static int biometric_subtitle = 2131951745;

        public static int biometric_title = 2131951746;

        public static int biometric_use_pin_only = 2131951747;

        public static int calculator_results_title = 2131951754;

        public static int calculator_title = 2131951755;

        public static int callback_confirmation_message = 2131951763;

        public static int callback_confirmation_title = 2131951764;

        public static int callback_description = 2131951765;

        public static int callback_message = 2131951766;

        public static int callback_message_hint = 2131951767;

        public static int callback_preferred_time = 2131951768;

        public static int callback_preferred_time_hint = 2131951769;

        public static int callback_select_time = 2131951770;

        public static int callback_submit = 2131951771;

        public static int callback_success_message = 2131951772;

        public static int callback_success_title = 2131951773;

        public static int callback_title = 2131951774;

        public static int cancel = 2131951775;

        public static int cannot_login = 2131951776;

        public static int chart_about_data = 2131951780;

        public static int chart_close = 2131951781;

        public static int chart_header_balance = 2131951782;

        public static int chart_header_date = 2131951783;

        public static int chart_header_distribution = 2131951784;

        public static int chart_historical_data = 2131951785;

        public static int chevron_icon = 2131951786;

        public static int close = 2131951788;

        public static int coming_soon = 2131951789;

        public static int complete_historical_data = 2131951808;

        public static int confirm_pin_message = 2131951810;

        public static int create_pin_message = 2131951811;

        public static int current_balance = 2131951812;

        public static int dashboard = 2131951813;

        public static int dashboard_add_funds = 2131951814;

        public static int dashboard_balance_history = 2131951815;

        public static int dashboard_copied_to_clipboard = 2131951816;

        public static int dashboard_current_balance = 2131951817;

        public static int dashboard_daily_earnings = 2131951818;

        public static int dashboard_disclaimer = 2131951819;

        public static int dashboard_last_contribution = 2131951820;

        public static int dashboard_last_distribution = 2131951821;

        public static int dashboard_last_withdrawal = 2131951822;

        public static int dashboard_last_year = 2131951823;

        public static int dashboard_member_since = 2131951824;

        public static int dashboard_monthly_distributions = 2131951825;

        public static int dashboard_title = 2131951826;

        public static int dashboard_total_distributions = 2131951827;

        public static int dashboard_ytd_distributions = 2131951828;

        public static int dismiss = 2131951831;

        public static int distributions_year = 2131951832;

        public static int documents = 2131951833;

        public static int documents_action_download = 2131951834;

        public static int documents_action_preview = 2131951835;

        public static int documents_action_share = 2131951836;

        public static int documents_all_years = 2131951837;

        public static int documents_document_icon = 2131951838;

        public static int documents_download_icon = 2131951839;

        public static int documents_download_success = 2131951840;

        public static int documents_empty = 2131951841;

        public static int documents_empty_filter = 2131951842;

        public static int documents_error_loading = 2131951843;

        public static int documents_error_preview = 2131951844;

        public static int documents_error_share = 2131951845;

        public static int documents_expand_icon = 2131951846;

        public static int documents_pdf_icon = 2131951847;

        public static int documents_pdf_page = 2131951848;

        public static int documents_section_icon = 2131951849;

        public static int documents_share_title = 2131951850;

        public static int documents_title = 2131951851;

        public static int done = 2131951852;

        public static int easter_egg_almost_there = 2131951853;

        public static int easter_egg_theme_changed = 2131951854;

        public static int email = 2131951855;

        public static int enable_biometric = 2131951856;

        public static int enable_biometric_title = 2131951857;

        public static int error = 2131951858;

        public static int error_loading_notifications = 2131951861;

        public static int error_network = 2131951862;

        public static int error_opening_dialer = 2131951863;

        public static int error_opening_email = 2131951864;

        public static int error_server = 2131951865;

        public static int error_unauthorized = 2131951866;

        public static int error_unknown = 2131951867;

        public static int explanation_balance_statement_based = 2131951868;

        public static int explanation_data_source = 2131951869;

        public static int explanation_data_source_title = 2131951870;

        public static int explanation_distribution_statement_based = 2131951871;

        public static int explanation_monthly_distributions = 2131951872;

        public static int explanation_monthly_distributions_title = 2131951873;

        public static int explanation_monthly_statements = 2131951874;

        public static int explanation_monthly_statements_title = 2131951875;

        public static int explanation_statement_based_title = 2131951876;

        public static int feature_under_development = 2131951883;

        public static int forgot_password = 2131951894;

        public static int forgot_password_back_to_sign_in = 2131951895;

        public static int forgot_password_description = 2131951896;

        public static int forgot_password_error_icon = 2131951897;

        public static int forgot_password_icon = 2131951898;

        public static int forgot_password_send_reset = 2131951899;

        public static int forgot_password_success_icon = 2131951900;

        public static int forgot_password_title = 2131951901;

        public static int gcm_defaultSenderId = 2131951902;

        public static int google_api_key = 2131951906;

        public static int google_app_id = 2131951907;

        public static int google_crash_reporting_api_key = 2131951908;

        public static int google_storage_bucket = 2131951909;

        public static int income_calculator_auto_filled = 2131951912;

        public static int income_calculator_compounding = 2131951913;

        public static int income_calculator_contributions = 2131951914;

        public static int income_calculator_current_balance = 2131951915;

        public static int income_calculator_disclaimer = 2131951916;

        public static int income_calculator_final_balance = 2131951917;

        public static int income_calculator_investment_mode = 2131951918;

        public static int income_calculator_monthly = 2131951919;

        public static int income_calculator_monthly_income = 2131951920;

        public static int income_calculator_monthly_view = 2131951921;

        public static int income_calculator_projection_duration = 2131951922;

        public static int income_calculator_reinvest_mode = 2131951923;

        public static int income_calculator_return_rate = 2131951924;

        public static int income_calculator_table_balance = 2131951925;

        public static int income_calculator_table_contributions = 2131951926;

        public static int income_calculator_table_growth = 2131951927;

        public static int income_calculator_table_period = 2131951928;

        public static int income_calculator_table_title = 2131951929;

        public static int income_calculator_title = 2131951930;

        public static int income_calculator_total_contributions = 2131951931;

        public static int income_calculator_total_growth = 2131951932;

        public static int income_calculator_view_table = 2131951933;

        public static int income_calculator_yearly = 2131951934;

        public static int income_calculator_yearly_view = 2131951935;

        public static int income_calculator_years = 2131951936;

        public static int info = 2131951937;

        public static int last_12_months = 2131951939;

        public static int last_distribution = 2131951940;

        public static int last_year_distributions = 2131951941;

        public static int loading = 2131951942;

        public static int login_email_hint = 2131951943;

        public static int login_error_empty_email = 2131951944;

        public static int login_error_empty_password = 2131951945;

        public static int login_error_invalid_email = 2131951946;

        public static int login_error_terms = 2131951947;

        public static int login_forgot_password = 2131951948;

        public static int login_password_hint = 2131951949;

        public static int login_sign_in = 2131951950;

        public static int login_subtitle = 2131951951;

        public static int login_terms_checkbox = 2131951952;

        public static int login_welcome_back = 2131951953;

        public static int logout = 2131951954;

        public static int logout_confirmation = 2131951955;

        public static int member_since = 2131951994;

        public static int member_since_value = 2131951995;

        public static int monthly_distributions = 2131951996;

        public static int new_request_amount_hint = 2131952061;

        public static int new_request_amount_label = 2131952062;

        public static int new_request_comment_hint = 2131952063;

        public static int new_request_comment_label = 2131952064;

        public static int new_request_date_format = 2131952065;

        public static int new_request_date_hint = 2131952066;

        public static int new_request_date_label = 2131952067;

        public static int new_request_error_amount_required = 2131952068;

        public static int new_request_error_amount_too_large = 2131952069;

        public static int new_request_error_amount_too_small = 2131952070;

        public static int new_request_error_date_required = 2131952071;

        public static int new_request_error_date_too_soon = 2131952072;

        public static int new_request_error_invalid_form = 2131952073;

        public static int new_request_minimum_notice = 2131952074;

        public static int new_request_submit = 2131952075;

        public static int new_request_submitting = 2131952076;

        public static int new_request_success = 2131952077;

        public static int new_request_title = 2131952078;

        public static int no = 2131952079;

        public static int no_notifications = 2131952080;

        public static int no_notifications_message = 2131952081;

        public static int notification = 2131952082;

        public static int notification_details = 2131952083;

        public static int notification_details_title = 2131952084;

        public static int notification_image = 2131952085;

        public static int notification_type_icon = 2131952086;

        public static int notifications_title = 2131952087;

        public static int nudge_boost_income_title = 2131952088;

        public static int nudge_icon = 2131952089;

        public static int nudge_projection_title = 2131952090;

        public static int nudge_refer_friend_title = 2131952091;

        public static int ok = 2131952092;

        public static int open_link = 2131952093;

        public static int password = 2131952094;

        public static int pin_confirm_subtitle = 2131952100;

        public static int pin_confirm_title = 2131952101;

        public static int pin_error_mismatch = 2131952102;

        public static int pin_setup_subtitle = 2131952103;

        public static int pin_setup_title = 2131952104;

        public static int profile = 2131952105;

        public static int profile_account_info = 2131952106;

        public static int profile_address = 2131952107;

        public static int profile_call_us = 2131952108;

        public static int profile_contact_support = 2131952109;

        public static int profile_current_account = 2131952110;

        public static int profile_email_us = 2131952111;

        public static int profile_notifications = 2131952112;

        public static int profile_notifications_subtitle = 2131952113;

        public static int profile_refer_friend = 2131952114;

        public static int profile_request_callback = 2131952115;

        public static int profile_sign_out = 2131952116;

        public static int profile_sign_out_confirm = 2131952117;

        public static int profile_sign_out_message = 2131952118;

        public static int profile_sign_out_title = 2131952119;

        public static int profile_title = 2131952120;

        public static int profile_version_info = 2131952121;

        public static int profile_view_all_notifications = 2131952122;

        public static int project_id = 2131952123;

        public static int referral_benefit_1 = 2131952124;

        public static int referral_benefit_1_desc = 2131952125;

        public static int referral_benefit_1_title = 2131952126;

        public static int referral_benefit_2 = 2131952127;

        public static int referral_benefit_2_desc = 2131952128;

        public static int referral_benefit_2_title = 2131952129;

        public static int referral_benefit_3 = 2131952130;

        public static int referral_contact_requirement = 2131952131;

        public static int referral_description = 2131952132;

        public static int referral_email_address = 2131952133;

        public static int referral_email_hint = 2131952134;

        public static int referral_email_label = 2131952135;

        public static int referral_first_name = 2131952136;

        public static int referral_first_name_hint = 2131952137;

        public static int referral_first_name_label = 2131952138;

        public static int referral_form_title = 2131952139;

        public static int referral_header_title = 2131952140;

        public static int referral_icon = 2131952141;

        public static int referral_last_name = 2131952142;

        public static int referral_last_name_hint = 2131952143;

        public static int referral_last_name_label = 2131952144;

        public static int referral_personal_message = 2131952145;

        public static int referral_phone_hint = 2131952146;

        public static int referral_phone_label = 2131952147;

        public static int referral_phone_number = 2131952148;

        public static int referral_screen_title = 2131952149;

        public static int referral_submit = 2131952150;

        public static int referral_success_message = 2131952151;

        public static int referral_success_title = 2131952152;

        public static int referral_title = 2131952153;

        public static int referral_why_refer = 2131952154;

        public static int reports_title = 2131952155;

        public static int request_admin_comment = 2131952156;

        public static int request_amount = 2131952157;

        public static int request_comment = 2131952158;

        public static int request_date = 2131952159;

        public static int request_detail_account_label = 2131952160;

        public static int request_detail_admin_comment_label = 2131952161;

        public static int request_detail_amount_label = 2131952162;

        public static int request_detail_close_button = 2131952163;

        public static int request_detail_created_date_label = 2131952164;

        public static int request_detail_status_label = 2131952165;

        public static int request_detail_title = 2131952166;

        public static int request_detail_user_comment_label = 2131952167;

        public static int request_detail_withdrawal_date_label = 2131952168;

        public static int request_status = 2131952169;

        public static int request_status_cancelled = 2131952170;

        public static int request_status_executed = 2131952171;

        public static int request_status_new = 2131952172;

        public static int request_status_pending = 2131952173;

        public static int request_submitted_date = 2131952174;

        public static int request_withdrawal_date = 2131952175;

        public static int requests = 2131952176;

        public static int requests_empty = 2131952177;

        public static int requests_empty_message = 2131952178;

        public static int requests_error_loading = 2131952179;

        public static int requests_make_withdrawal = 2131952180;

        public static int requests_new = 2131952181;

        public static int requests_refreshed = 2131952182;

        public static int requests_title = 2131952183;

        public static int resend_code = 2131952184;

        public static int retry = 2131952185;

        public static int secure_your_account = 2131952191;

        public static int security = 2131952192;

        public static int selected = 2131952193;

        public static int sign_in = 2131952196;

        public static int since_inception = 2131952197;

        public static int skip = 2131952198;

        public static int sms_code_hint = 2131952199;

        public static int sms_error_invalid_code = 2131952200;

        public static int sms_message = 2131952201;

        public static int sms_resend_code = 2131952202;

        public static int sms_resend_timer = 2131952203;

        public static int sms_title = 2131952204;

        public static int sms_verification_message = 2131952205;

        public static int sms_verify_button = 2131952206;

        public static int tap_to_calculate = 2131952208;

        public static int tap_to_contribute = 2131952209;

        public static int tap_to_refer = 2131952210;

        public static int total_distributions = 2131952211;

        public static int use_biometric = 2131952212;

        public static int use_pin = 2131952219;

        public static int verification = 2131952221;

        public static int verification_code = 2131952222;

        public static int verification_required = 2131952223;

        public static int verify = 2131952224;

        public static int welcome_back = 2131952225;

        public static int welcome_become_investor = 2131952226;

        public static int welcome_existing_investor = 2131952227;

        public static int welcome_title = 2131952228;

        public static int withdrawal_request_title = 2131952229;

        public static int withdrawals_title = 2131952230;

        public static int yes = 2131952231;

        public static int ytd_distributions = 2131952232;
    }

    public static final class style {
        private style() {}

        public static int BottomSheetDialogTheme = 2132017439;

        public static int ShapeAppearance_AlbeDor_BottomSheet = 2132017494;

        public static int Theme_AlbeDor = 2132017705;

        public static int Theme_AlbeDor_BottomSheetDialog = 2132017706;

        public static int Theme_AlbeDor_FullScreenDialog = 2132017707;

        public static int Theme_AlbeDor_Splash = 2132017708;

        public static int Widget_AlbeDor_BottomSheet = 2132017986;

        public static int Widget_AlbeDor_Button = 2132017987;

        public static int Widget_AlbeDor_CardView = 2132017988;

        public static int Widget_AlbeDor_CardView_Dark = 2132017989;

        public static int Widget_AlbeDor_TextInputLayout = 2132017990;

        public static int WindowAnimationTransition = 2132018289;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132148224;

        public static int data_extraction_rules = 2132148225;

        public static int file_paths = 2132148226;
    }
}
