package dev.ernesto.binazir;

public final class R {
    public static final class anim {
        public static final int bozorg = 0x7f040000;
        public static final int downfromtop = 0x7f040001;
        public static final int upfrombottom = 0x7f040002;
    }
    public static final class array {
        public static final int fonts = 0x7f090000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int greenEnd = 0x7f070003;
        public static final int greenMid = 0x7f070002;
        public static final int greenStart = 0x7f070001;
        public static final int my_spinner = 0x7f070000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080004;
        public static final int activity_vertical_margin = 0x7f080005;
        public static final int ambilwarna_hsvHeight = 0x7f080000;
        public static final int ambilwarna_hsvWidth = 0x7f080001;
        public static final int ambilwarna_hueWidth = 0x7f080002;
        public static final int ambilwarna_spacer = 0x7f080003;
    }
    public static final class drawable {
        public static final int ad_afshar = 0x7f020000;
        public static final int ad_bani = 0x7f020001;
        public static final int ad_call = 0x7f020002;
        public static final int ad_ebrahimzadeh = 0x7f020003;
        public static final int ad_rezabahram = 0x7f020004;
        public static final int ad_sonati = 0x7f020005;
        public static final int ambilalpha = 0x7f020006;
        public static final int ambilalphacheck = 0x7f020007;
        public static final int ambilhue = 0x7f020008;
        public static final int ambiltarget = 0x7f020009;
        public static final int ambilwarnadown = 0x7f02000a;
        public static final int ambilwarnaright = 0x7f02000b;
        public static final int ambilwarncursor = 0x7f02000c;
        public static final int b_back = 0x7f02000d;
        public static final int b_favnot = 0x7f02000e;
        public static final int b_favone = 0x7f02000f;
        public static final int b_noty = 0x7f020010;
        public static final int b_share = 0x7f020011;
        public static final int banner = 0x7f020012;
        public static final int bborder = 0x7f020013;
        public static final int bborderr = 0x7f020014;
        public static final int border_white = 0x7f020015;
        public static final int bordershadow = 0x7f020016;
        public static final int bt_backward = 0x7f020017;
        public static final int bt_forward = 0x7f020018;
        public static final int bt_next = 0x7f020019;
        public static final int bt_pause = 0x7f02001a;
        public static final int bt_play = 0x7f02001b;
        public static final int bt_previous = 0x7f02001c;
        public static final int btanim = 0x7f02001d;
        public static final int btno = 0x7f02001e;
        public static final int btyes = 0x7f02001f;
        public static final int drshadow = 0x7f020020;
        public static final int gradientbg = 0x7f020021;
        public static final int i1 = 0x7f020022;
        public static final int i2 = 0x7f020023;
        public static final int i3 = 0x7f020024;
        public static final int i4 = 0x7f020025;
        public static final int i5 = 0x7f020026;
        public static final int i6 = 0x7f020027;
        public static final int i7 = 0x7f020028;
        public static final int i8 = 0x7f020029;
        public static final int iandroid = 0x7f02002a;
        public static final int icalarm = 0x7f02002b;
        public static final int icnotify = 0x7f02002c;
        public static final int icons = 0x7f02002d;
        public static final int icontact = 0x7f02002e;
        public static final int icringtone = 0x7f02002f;
        public static final int iheart = 0x7f020030;
        public static final int ihelp = 0x7f020031;
        public static final int imbtn_backward = 0x7f020032;
        public static final int imbtn_backward_pressed = 0x7f020033;
        public static final int imbtn_forward = 0x7f020034;
        public static final int imbtn_forward_pressed = 0x7f020035;
        public static final int imbtn_next = 0x7f020036;
        public static final int imbtn_next_pressed = 0x7f020037;
        public static final int imbtn_pause = 0x7f020038;
        public static final int imbtn_pause_pressed = 0x7f020039;
        public static final int imbtn_play = 0x7f02003a;
        public static final int imbtn_play_pressed = 0x7f02003b;
        public static final int imbtn_previous = 0x7f02003c;
        public static final int imbtn_previous_pressed = 0x7f02003d;
        public static final int imusical = 0x7f02003e;
        public static final int isettings = 0x7f02003f;
        public static final int lstone = 0x7f020040;
        public static final int lstselector = 0x7f020041;
        public static final int lsttwo = 0x7f020042;
        public static final int menur = 0x7f020043;
        public static final int nforward = 0x7f020044;
        public static final int npauz = 0x7f020045;
        public static final int nplay = 0x7f020046;
        public static final int nrewind = 0x7f020047;
        public static final int nzabdar = 0x7f020048;
        public static final int off = 0x7f020049;
        public static final int onn = 0x7f02004a;
        public static final int paszamine = 0x7f02004b;
        public static final int rahnamtoz = 0x7f02004c;
        public static final int repeat = 0x7f02004d;
        public static final int repeaton = 0x7f02004e;
        public static final int rigt = 0x7f02004f;
        public static final int scroll = 0x7f020050;
        public static final int seekhandler = 0x7f020051;
        public static final int seekprogres = 0x7f020052;
        public static final int seekprogress = 0x7f020053;
        public static final int seekstyle = 0x7f020054;
        public static final int seekstylee = 0x7f020055;
        public static final int volume = 0x7f020056;
    }
    public static final class id {
        public static final int LinearLayout1 = 0x7f0c000e;
        public static final int RelativeLayout1 = 0x7f0c0029;
        public static final int adbanneri = 0x7f0c0003;
        public static final int aghabpayam = 0x7f0c004b;
        public static final int ambilwarna_alphaCheckered = 0x7f0c0016;
        public static final int ambilwarna_alphaCursor = 0x7f0c0019;
        public static final int ambilwarna_cursor = 0x7f0c0018;
        public static final int ambilwarna_dialogView = 0x7f0c0012;
        public static final int ambilwarna_newColor = 0x7f0c001d;
        public static final int ambilwarna_oldColor = 0x7f0c001c;
        public static final int ambilwarna_overlay = 0x7f0c0017;
        public static final int ambilwarna_state = 0x7f0c001b;
        public static final int ambilwarna_target = 0x7f0c001a;
        public static final int ambilwarna_viewContainer = 0x7f0c0013;
        public static final int ambilwarna_viewHue = 0x7f0c0015;
        public static final int ambilwarna_viewSatBri = 0x7f0c0014;
        public static final int back = 0x7f0c0035;
        public static final int backicon = 0x7f0c005a;
        public static final int backicot = 0x7f0c0050;
        public static final int backir = 0x7f0c001e;
        public static final int badipayam = 0x7f0c004d;
        public static final int btanimm = 0x7f0c0011;
        public static final int btnaval = 0x7f0c0026;
        public static final int btndefset = 0x7f0c0059;
        public static final int btnoo = 0x7f0c000f;
        public static final int btyess = 0x7f0c0010;
        public static final int dokmeersal = 0x7f0c0024;
        public static final int drawer_layout = 0x7f0c0000;
        public static final int edtmail = 0x7f0c0021;
        public static final int edtonvan = 0x7f0c0022;
        public static final int edtzamine = 0x7f0c0023;
        public static final int ftimetxt = 0x7f0c0041;
        public static final int ghalbaks = 0x7f0c003b;
        public static final int imgaghabs = 0x7f0c0044;
        public static final int imgbadis = 0x7f0c0047;
        public static final int imgghabli = 0x7f0c0043;
        public static final int imghalghe = 0x7f0c0008;
        public static final int imgjolo = 0x7f0c0046;
        public static final int imgnamads = 0x7f0c004a;
        public static final int imgpayam = 0x7f0c000d;
        public static final int imgptv = 0x7f0c0045;
        public static final int imgshabake = 0x7f0c0027;
        public static final int imgshar = 0x7f0c0034;
        public static final int imgtekrari = 0x7f0c003e;
        public static final int imgwar = 0x7f0c000b;
        public static final int imgzange = 0x7f0c003c;
        public static final int khorojpayam = 0x7f0c004e;
        public static final int layoutt = 0x7f0c0001;
        public static final int listView = 0x7f0c0005;
        public static final int list_image = 0x7f0c002f;
        public static final int list_text = 0x7f0c002e;
        public static final int lstghalb = 0x7f0c0032;
        public static final int lstlist = 0x7f0c002d;
        public static final int menubacc = 0x7f0c0031;
        public static final int menuback = 0x7f0c002c;
        public static final int menubag = 0x7f0c0020;
        public static final int menunavi = 0x7f0c0002;
        public static final int noifylayout = 0x7f0c0048;
        public static final int norsetimg = 0x7f0c0058;
        public static final int payamptv = 0x7f0c004c;
        public static final int progressshape = 0x7f0c005d;
        public static final int rtlabzar = 0x7f0c0037;
        public static final int rtlalarm = 0x7f0c0006;
        public static final int rtlfavor = 0x7f0c0030;
        public static final int rtlheader = 0x7f0c002b;
        public static final int rtlmatn = 0x7f0c0033;
        public static final int rtlmusp = 0x7f0c003a;
        public static final int rtlnotifiv = 0x7f0c0049;
        public static final int rtlsett = 0x7f0c004f;
        public static final int rtlwar = 0x7f0c0009;
        public static final int scrollbio = 0x7f0c001f;
        public static final int scrollfirst = 0x7f0c0025;
        public static final int scrollmtn = 0x7f0c0036;
        public static final int scrollsett = 0x7f0c0051;
        public static final int scrolltozih = 0x7f0c005b;
        public static final int seda = 0x7f0c003d;
        public static final int seekfazaset = 0x7f0c0055;
        public static final int seekmusp = 0x7f0c0042;
        public static final int seeksizeset = 0x7f0c0054;
        public static final int seekvolum = 0x7f0c005c;
        public static final int shabake = 0x7f0c0004;
        public static final int spinsett = 0x7f0c0053;
        public static final int stimetxt = 0x7f0c0040;
        public static final int txthalghe = 0x7f0c0007;
        public static final int txtlst = 0x7f0c002a;
        public static final int txtmtn = 0x7f0c0039;
        public static final int txtonvani = 0x7f0c0038;
        public static final int txtpayam = 0x7f0c000c;
        public static final int txtsetcolor = 0x7f0c0057;
        public static final int txtsetpass = 0x7f0c0056;
        public static final int txtshabake = 0x7f0c0028;
        public static final int txttanzimat = 0x7f0c0052;
        public static final int txtwar = 0x7f0c000a;
        public static final int vazetxts = 0x7f0c003f;
    }
    public static final class layout {
        public static final int actionbar = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int alarm = 0x7f030002;
        public static final int alertexit = 0x7f030003;
        public static final int ambildialog = 0x7f030004;
        public static final int appsample = 0x7f030005;
        public static final int biography = 0x7f030006;
        public static final int contactus = 0x7f030007;
        public static final int firstpage = 0x7f030008;
        public static final int gridvi = 0x7f030009;
        public static final int itemlst = 0x7f03000a;
        public static final int lstcases = 0x7f03000b;
        public static final int lstdrawer = 0x7f03000c;
        public static final int lstfav = 0x7f03000d;
        public static final int matn = 0x7f03000e;
        public static final int navheader = 0x7f03000f;
        public static final int notif = 0x7f030010;
        public static final int settings = 0x7f030011;
        public static final int tozihat = 0x7f030012;
        public static final int volume = 0x7f030013;
    }
    public static final class raw {
        public static final int sa1 = 0x7f060000;
        public static final int sa10 = 0x7f060001;
        public static final int sa11 = 0x7f060002;
        public static final int sa12 = 0x7f060003;
        public static final int sa13 = 0x7f060004;
        public static final int sa14 = 0x7f060005;
        public static final int sa15 = 0x7f060006;
        public static final int sa16 = 0x7f060007;
        public static final int sa17 = 0x7f060008;
        public static final int sa18 = 0x7f060009;
        public static final int sa19 = 0x7f06000a;
        public static final int sa2 = 0x7f06000b;
        public static final int sa20 = 0x7f06000c;
        public static final int sa21 = 0x7f06000d;
        public static final int sa22 = 0x7f06000e;
        public static final int sa23 = 0x7f06000f;
        public static final int sa24 = 0x7f060010;
        public static final int sa25 = 0x7f060011;
        public static final int sa26 = 0x7f060012;
        public static final int sa3 = 0x7f060013;
        public static final int sa4 = 0x7f060014;
        public static final int sa5 = 0x7f060015;
        public static final int sa6 = 0x7f060016;
        public static final int sa7 = 0x7f060017;
        public static final int sa8 = 0x7f060018;
        public static final int sa9 = 0x7f060019;
    }
    public static final class string {
        public static final int app_name = 0x7f0a0002;
        public static final int closed = 0x7f0a0001;
        public static final int opened = 0x7f0a0000;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0003;
        public static final int custom_popup = 0x7f0b0001;
        public static final int popup_onvan = 0x7f0b0002;
    }
    public static final class xml {
        public static final int providerpath = 0x7f050000;
    }
}
