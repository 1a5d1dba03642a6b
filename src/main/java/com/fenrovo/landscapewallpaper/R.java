package com.fenrovo.landscapewallpaper;

public final class R {

    public static final class attr {
    }

    public static final class bool {
        public static final int BirdHuntModeDefault = 2131099660;
        public static final int LockedBackgroundDistance = 2131099677;
        public static final int LockedBackgroundModel = 2131099676;
        public static final int LockedBirdCount = 2131099655;
        public static final int LockedBirdHuntMode = 2131099657;
        public static final int LockedCloudSpeed = 2131099661;
        public static final int LockedFlowerCount = 2131099671;
        public static final int LockedFlowerModels = 2131099680;
        public static final int LockedFlowerSize = 2131099679;
        public static final int LockedForegroundModel = 2131099678;
        public static final int LockedHighClouds = 2131099662;
        public static final int LockedLowClouds = 2131099663;
        public static final int LockedMoonHorizontal = 2131099666;
        public static final int LockedMoonSize = 2131099664;
        public static final int LockedMoonVertical = 2131099670;
        public static final int LockedScrollDelay = 2131099652;
        public static final int LockedScrollSpeed = 2131099651;
        public static final int LockedShootingStars = 2131099668;
        public static final int LockedShowFlowers = 2131099674;
        public static final int LockedShowForeground = 2131099675;
        public static final int LockedSilhouette = 2131099658;
        public static final int LockedStarCount = 2131099656;
        public static final int LockedSwipeScroll = 2131099653;
        public static final int LockedTrueColor = 2131099648;
        public static final int LockedTwinklingStars = 2131099667;
        public static final int LockedWallpaperPerformance = 2131099650;
        public static final int ShootingStarsDefault = 2131099665;
        public static final int ShowFlowersDefault = 2131099673;
        public static final int ShowForegroundDefault = 2131099672;
        public static final int SilhouetteDefault = 2131099659;
        public static final int SwipeScrollDefault = 2131099654;
        public static final int TrueColorDefault = 2131099649;
        public static final int TwinklingStarsDefault = 2131099669;
    }

    public static final class drawable {
        public static final int c3 = 2130837504;
        public static final int chrysantemum1 = 2130837505;
        public static final int chrysantemum2 = 2130837506;
        public static final int clouds2 = 2130837507;
        public static final int collapsed = 2130837508;
        public static final int crow1 = 2130837509;
        public static final int crow10 = 2130837510;
        public static final int crow11 = 2130837511;
        public static final int crow12 = 2130837512;
        public static final int crow13 = 2130837513;
        public static final int crow14 = 2130837514;
        public static final int crow15 = 2130837515;
        public static final int crow16 = 2130837516;
        public static final int crow17 = 2130837517;
        public static final int crow18 = 2130837518;
        public static final int crow19 = 2130837519;
        public static final int crow2 = 2130837520;
        public static final int crow20 = 2130837521;
        public static final int crow3 = 2130837522;
        public static final int crow4 = 2130837523;
        public static final int crow5 = 2130837524;
        public static final int crow6 = 2130837525;
        public static final int crow7 = 2130837526;
        public static final int crow8 = 2130837527;
        public static final int crow9 = 2130837528;
        public static final int expanded = 2130837529;
        public static final int feather = 2130837530;
        public static final int forest1 = 2130837531;
        public static final int forest2 = 2130837532;
        public static final int grass2 = 2130837533;
        public static final int icon = 2130837534;
        public static final int icon_lwp = 2130837535;
        public static final int moon = 2130837536;
        public static final int star = 2130837537;
        public static final int sun = 2130837538;
        public static final int sunshine = 2130837539;
        public static final int thumbnail = 2130837540;
    }

    public static final class id {
        public static final int btnMainSettings = 2131296292;
        public static final int btnMoonSunSettings = 2131296277;
        public static final int btnMoreWallpapers = 2131296318;
        public static final int btnSetWallpaper = 2131296316;
        public static final int btnSkyTimeLightSettings = 2131296256;
        public static final int btnSwarmLeaderboard = 2131296271;
        public static final int btnSwarmLogin = 2131296269;
        public static final int btnSwarmSubmitScore = 2131296270;
        public static final int btnUnlockSettings = 2131296317;
        public static final int btnWallpaperSettings = 2131296326;
        public static final int cbBirdHuntMode = 2131296263;
        public static final int cbHighClouds = 2131296275;
        public static final int cbLowClouds = 2131296276;
        public static final int cbRealTime = 2131296260;
        public static final int cbShootingStars = 2131296282;
        public static final int cbShowFlowers = 2131296305;
        public static final int cbShowForeground = 2131296299;
        public static final int cbSilhouette = 2131296274;
        public static final int cbSun = 2131296289;
        public static final int cbSwipeScroll = 2131296334;
        public static final int cbTrueColor = 2131296335;
        public static final int cbTwinklingStars = 2131296281;
        public static final int frameLayout = 2131296312;
        public static final int glview = 2131296313;
        public static final int llBirdHuntStats = 2131296264;
        public static final int llFreeSettings = 2131296323;
        public static final int llInfo = 2131296319;
        public static final int llMainLayout = 2131296315;
        public static final int llMainSettings = 2131296293;
        public static final int llMoonSunSettings = 2131296278;
        public static final int llSkyTimeLightSettings = 2131296257;
        public static final int llWallpaperSettings = 2131296327;
        public static final int pbInfo = 2131296320;
        public static final int sbBackgroundDistance = 2131296304;
        public static final int sbBirdCount = 2131296262;
        public static final int sbCloudSpeed = 2131296273;
        public static final int sbFlowerCount = 2131296309;
        public static final int sbFlowerSize = 2131296311;
        public static final int sbMoonHorizontal = 2131296286;
        public static final int sbMoonSize = 2131296284;
        public static final int sbMoonVertical = 2131296288;
        public static final int sbRippleCount = 2131296297;
        public static final int sbScrollDelay = 2131296333;
        public static final int sbScrollSpeed = 2131296331;
        public static final int sbStarCount = 2131296280;
        public static final int sbSunSpinSpeed = 2131296291;
        public static final int sbTimeOfDay = 2131296259;
        public static final int sbWallpaperPerformance = 2131296329;
        public static final int sbWaveSize = 2131296295;
        public static final int scrollView = 2131296314;
        public static final int spinnerLine = 2131296337;
        public static final int spnBackgroundModel = 2131296302;
        public static final int spnFlowerModels = 2131296307;
        public static final int spnForegroundModel = 2131296300;
        public static final int txtBackgroundDistance = 2131296303;
        public static final int txtBackgroundModel = 2131296301;
        public static final int txtBirdCount = 2131296261;
        public static final int txtBirdHuntDirectKills = 2131296268;
        public static final int txtBirdHuntHits = 2131296266;
        public static final int txtBirdHuntKills = 2131296267;
        public static final int txtBirdHuntShots = 2131296265;
        public static final int txtCloudSpeed = 2131296272;
        public static final int txtFlowerCount = 2131296308;
        public static final int txtFlowerModels = 2131296306;
        public static final int txtFlowerSize = 2131296310;
        public static final int txtForegroundModel = 2131296298;
        public static final int txtFreeSettings = 2131296322;
        public static final int txtInfo = 2131296321;
        public static final int txtMoonHorizontal = 2131296285;
        public static final int txtMoonSize = 2131296283;
        public static final int txtMoonVertical = 2131296287;
        public static final int txtPremiumSettings = 2131296324;
        public static final int txtRippleCount = 2131296296;
        public static final int txtScrollDelay = 2131296332;
        public static final int txtScrollDown = 2131296336;
        public static final int txtScrollSpeed = 2131296330;
        public static final int txtStarCount = 2131296279;
        public static final int txtSunSpinSpeed = 2131296290;
        public static final int txtTimeOfDay = 2131296258;
        public static final int txtUnlockSettings = 2131296325;
        public static final int txtWallpaperPerformance = 2131296328;
        public static final int txtWaveSize = 2131296294;
    }

    public static final class integer {
        public static final int BackgroundDistanceDefault = 2131165203;
        public static final int BackgroundModelDefault = 2131165208;
        public static final int BalloonCountDefault = 2131165204;
        public static final int BirdCountDefault = 2131165198;
        public static final int BirdCountMax = 2131165199;
        public static final int CloudSpeedDefault = 2131165200;
        public static final int FlowerCountDefault = 2131165209;
        public static final int FlowerModelsDefault = 2131165205;
        public static final int FlowerSizeDefault = 2131165206;
        public static final int ForegroundModelDefault = 2131165207;
        public static final int MoonHorizontalDefault = 2131165195;
        public static final int MoonSizeDefault = 2131165194;
        public static final int MoonVerticalDefault = 2131165196;
        public static final int ParticleCountFree = 2131165184;
        public static final int ParticleCountFull = 2131165185;
        public static final int ParticleCountMax = 2131165186;
        public static final int ParticleCountMaxFree = 2131165187;
        public static final int RippleCountDefault = 2131165201;
        public static final int ScrollDelayDefault = 2131165192;
        public static final int ScrollSpeedDefault = 2131165191;
        public static final int StarCountDefault = 2131165197;
        public static final int TimeOfDayDefault = 2131165193;
        public static final int TimeOfDayFree = 2131165188;
        public static final int TimeOfDayFull = 2131165189;
        public static final int WallpaperPerformanceDefault = 2131165190;
        public static final int WaveSizeDefault = 2131165202;
    }

    public static final class layout {
        public static final int custom_settings = 2130903040;
        public static final int landscape_settings = 2130903041;
        public static final int main = 2130903042;
        public static final int spinner_line = 2130903043;
    }

    public static final class string {
        public static final int app_name = 2131034113;
        public static final int backgroundDistance = 2131034188;
        public static final int balloonCount = 2131034189;
        public static final int birdCount = 2131034170;
        public static final int birdHuntDirectKills = 2131034177;
        public static final int birdHuntHits = 2131034175;
        public static final int birdHuntKills = 2131034176;
        public static final int birdHuntMode = 2131034173;
        public static final int birdHuntShots = 2131034174;
        public static final int cloudSpeed = 2131034163;
        public static final int description = 2131034115;
        public static final int fastest = 2131034137;
        public static final int fgDistance = 2131034191;
        public static final int flowerCount = 2131034192;
        public static final int flowerSize = 2131034194;
        public static final int foregroundModel = 2131034195;
        public static final int freeControls = 2131034148;
        public static final int freeSettings = 2131034149;
        public static final int fromTheList = 2131034126;
        public static final int getFullVersion = 2131034121;
        public static final int hello = 2131034112;
        public static final int hideMoonSettings = 2131034185;
        public static final int highClouds = 2131034155;
        public static final int horizontalPlacement = 2131034166;
        public static final int liveWallpaperNotSupported = 2131034142;
        public static final int lockedCloudSpeed = 2131034157;
        public static final int lockedClouds = 2131034159;
        public static final int lockedDownloadableContent = 2131034141;
        public static final int lockedMoon = 2131034158;
        public static final int lockedRealTime = 2131034129;
        public static final int lockedSettings = 2131034140;
        public static final int lockedSilhouette = 2131034160;
        public static final int lockedTimeOfDay = 2131034124;
        public static final int lockedTrueColor = 2131034127;
        public static final int lowClouds = 2131034156;
        public static final int mainSettings = 2131034198;
        public static final int moonHidden = 2131034161;
        public static final int moonSize = 2131034162;
        public static final int moonSunSettings = 2131034171;
        public static final int moreWallpapers = 2131034154;
        public static final int name = 2131034114;
        public static final int noSpeed = 2131034138;
        public static final int particleCount = 2131034181;
        public static final int particleLimit = 2131034183;
        public static final int particleZero = 2131034182;
        public static final int particlesCount = 2131034117;
        public static final int particlesLimit = 2131034119;
        public static final int particlesZero = 2131034118;
        public static final int pleaseSelect = 2131034125;
        public static final int premiumSettings = 2131034150;
        public static final int realTime = 2131034164;
        public static final int rippleCount = 2131034190;
        public static final int scrollDelay = 2131034146;
        public static final int scrollDownToPreview = 2131034122;
        public static final int scrollSpeed = 2131034145;
        public static final int scrollUpToShowSettings = 2131034123;
        public static final int selectBackground = 2131034187;
        public static final int selectFlower = 2131034193;
        public static final int setWallpaper = 2131034134;
        public static final int settingsHeading = 2131034116;
        public static final int settingsLockedText = 2131034131;
        public static final int settingsUnlockedText = 2131034130;
        public static final int sharedPrefs = 2131034120;
        public static final int shootingStars = 2131034180;
        public static final int showFlowers = 2131034196;
        public static final int showForeground = 2131034197;
        public static final int showMoonSettings = 2131034184;
        public static final int silhouette = 2131034165;
        public static final int skyTimeLightSettings = 2131034172;
        public static final int speed = 2131034139;
        public static final int starCount = 2131034178;
        public static final int staticTime = 2131034132;
        public static final int sun = 2131034168;
        public static final int sunSpinSpeed = 2131034169;
        public static final int swarmLeaderboard = 2131034153;
        public static final int swarmLogin = 2131034151;
        public static final int swarmSubmitScore = 2131034152;
        public static final int swipeScroll = 2131034147;
        public static final int trueColor = 2131034133;
        public static final int trueColorSelectedMessage = 2131034128;
        public static final int twinklingStars = 2131034179;
        public static final int useRealTime = 2131034135;
        public static final int usingRealTime = 2131034136;
        public static final int verticalPlacement = 2131034167;
        public static final int wallpaperPerformance = 2131034144;
        public static final int wallpaperSettings = 2131034143;
        public static final int waveSize = 2131034186;
    }

    public static final class style {
        public static final int HeadingCollapsed = 2131230721;
        public static final int HeadingExpanded = 2131230722;
        public static final int SettingsText = 2131230720;
        public static final int StandardButton = 2131230723;
    }

    public static final class xml {
        public static final int glwallpaper = 2130968576;
    }
}
