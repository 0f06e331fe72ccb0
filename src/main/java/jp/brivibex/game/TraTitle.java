/*
 * Runs the title screen as a state machine driven one frame at a time. The host calls init(), then
 * main() and draw(g) on each frame, and release() when it leaves the screen. main() moves
 * m_traSection through image loading, a fade-in, a logo animation on the first pass, the
 * two-button menu, and then either a continue dialog or a fade-out, returning a code that tells
 * the caller what to start next. Option and help screens are child views of m_viewController, and
 * the section waits in SEC_VIEW_WAIT while one is open. The buttons report taps to m_listenerView,
 * and main() reads them back with popEnableEvent(); draw reads the same section and counters that
 * main updates.
 */
package jp.brivibex.game;

import android.graphics.Color;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.brew.common.defRecord;
import jp.brivibex.game.cd.helper.ImageButtonHelper;
import jp.brivibex.game.cd.localize.defCdLocalizeText;
import jp.brivibex.game.cd.table.TitleTable;
import jp.brivibex.game.cd.util.BackGroundMusic;
import jp.brivibex.game.cd.util.CdRect;
import jp.brivibex.game.cd.util.CdRevisionParam;
import jp.brivibex.game.cd.util.CdStopwatch;
import jp.brivibex.game.cd.util.CommonConfig;
import jp.brivibex.game.cd.util.LoadState;
import jp.brivibex.game.cd.util.SoundEffect;
import jp.brivibex.game.cd.view.CdButton2;
import jp.brivibex.game.cd.view.CdView;
import jp.brivibex.game.cd.view.CdViewController;
import jp.brivibex.game.cd.view.frame.OptionView;
import jp.brivibex.game.cd.view.frame.SoundTestView;
import jp.brivibex.game.cd.view.frame.TraTitleView;
import jp.brivibex.game.cd.view.frame.title.HelpView;
import jp.brivibex.game.cd.view.frame.title.defHelpView;
import jp.brivibex.game.cd.view.frame.title.defTitleView;
import jp.brivibex.game.lib.Debug;
import jp.brivibex.game.lib.Setting;
import jp.brivibex.game.lib.device.MTouch;
import jp.brivibex.game.lib.disp.MGraphics;
import jp.brivibex.game.lib.disp.MImageOffscreen;
import jp.brivibex.game.lib.io.MRecord;
import jp.brivibex.game.lib.ui.MDrawImageCash;
import jp.brivibex.game.lib.ui.MRandom;
import jp.brivibex.game.lib.ui.MResource;

//------------------------------------------------------------------------------
public class TraTitle extends GameParams implements TitleTable, defCdLocalizeText, defRecord, defHelpView, Setting {
    /**
     * Section values held in m_traSection; setSection runs the entry work for a section, while
     * returnSection switches to it without that work.
     */
    private static final int	SEC_INIT = 0;
    private static final int	SEC_FADE_IN = 1;
    private static final int	SEC_GAMETITLE_ANIME = 2;
    private static final int	SEC_MENU_ANIME = 3;
    private static final int	SEC_MENU = 4;
    private static final int	SEC_MENU_SELECT = 5;
    private static final int	SEC_FADE_OUT = 6;
    private static final int	SEC_STOP = 7;
    private static final int	SEC_ERROR = 8;
    private static final int	SEC_VIEW_WAIT = 9;
    private static final int	SEC_CONTINUE = 10;
    
    /**
     * Frames the menu waits before the idle animation plays on the current button; one full idle
     * cycle lasts this plus GAMEBUTTON_IDLEPLAY_FRAME.length frames.
     */
    private static final int    BUTTON_IDLE_WAIT = 30;
    private static final int    BUTTON_POS_X = 205;
    /**
     * Touch area relative to a menu button's draw position; with BUTTON_POS_X 205 and the first
     * button at Y 39 it starts at (227, 54) and measures 239 by 52.
     */
    private static final CdRect BUTTON_FOCUS_RECT = new CdRect(22, 15, 239, 52);
    
    /**
     * Indexed by menu button index in drawMenuButtonHelp, so it needs at least
     * getGameButtonMenuMax() entries.
     */
    private final int[]         m_menuHelpTextColor = {
        Color.rgb(0x55, 0x85, 0xDE),
        Color.rgb(0xD6, 0x06, 0x00),
    };
    
    /**
     * String ids for the caption drawn under each menu button, indexed the same way as
     * m_menuHelpTextColor.
     */
    private final int[]         m_menuHelpTextId = {
        R.string.w1_title_info,
        R.string.get_full_info,
    };
    
    /**
     * Read by both main and draw, so a section change made in main shows up in the same frame's
     * draw.
     */
    private int                 m_traSection;
    /**
     * Cleared after the first fade-in, and init() does not set it back, so only the first pass
     * through this instance plays the logo.
     */
    private boolean             m_titleAnimeEnable; // logo,demoアニメを行うかのフラグ
    /**
     * Frame index into GAMEBUTTON_LOGODEMO_FRAME during SEC_GAMETITLE_ANIME; it is reset to 0 on
     * entering that section.
     */
    private int                 m_count;

    // コンティニュー確認用のボタン
    private CdButton2           m_newGameButton;
    /**
     * Created again on each entry to SEC_CONTINUE and held by m_continueView, which is released
     * along with them.
     */
    private CdButton2           m_continueButton;

    private int                 m_menuButtonCurrent;        // 選択しているボタン
    private int                 m_menuButtonIdleCount;      // アイドル状態カウント
    /**
     * Counts frames of the selected button's animation, from 0 up to the length of that button's
     * row in GAMEBUTTON_MENU_IMAGE_TABLE.
     */
    private int                 m_menuButtonSelectCount;
    /**
     * Sized for three buttons, but only the first getGameButtonMenuMax() entries are filled by
     * initMenuButton; that must happen before any menu draw or hit test.
     */
    private int[]               m_menuButtonPosYArray;      // ボタンY座標
    /**
     * Holds a draw slot for each button; drawMenuButton paints lower slots first, so they end up
     * underneath.
     */
    private int[]               m_menuButtonDrawIndexArray; // 描画順序用

    /**
     * True once the title image package and the offscreen are ready; until then draw fills the
     * screen black and skips the background.
     */
    private boolean             m_isLoadImage;

    /**
     * main calls control() on it every frame and draw calls draw(g) on it after the title's own
     * drawing, so child views are updated and painted on top.
     */
    private CdViewController    m_viewController;    //ダイアログ等の子Viewの制御

    private CdButton2           m_optionButton;
    private CdButton2           m_helpButton;
    /**
     * The three corner buttons are created together on the first SEC_MENU entry and set to null
     * together by release, which lets a later SEC_MENU entry build them again.
     */
    private CdButton2           m_pazdoraButton;

    // CdDialog('Continue?')
    private CdView              m_continueView;
    private CdButton2           m_continueBackButton;
    
    /**
     * Every button's taps are sent to this view; main and controlSecMenu read them back as event
     * numbers.
     */
    private TraTitleView        m_listenerView;
    /**
     * The option or help view shown during SEC_VIEW_WAIT; it must implement defTitleView because
     * main casts it to poll isEnd.
     */
    private CdView              m_waitView;
    
    public SoundEffect          m_soundEffect;
    public SoundEffect          m_soundEffect2;
    public BackGroundMusic      m_bgm;
    /**
     * Set to IMAGE_TRA_TITLE_JP by loadImagePackageMenu; entries 7 to 10 supply the continue
     * dialog's button images, so this must have run before SEC_CONTINUE is entered.
     */
    private int[]               m_menuHelpImage;
    
    //  サウンドテスト
    private SoundTestView       m_soundTestView;
    /**
     * Public flag flipped by changeSoundTestView to track whether the sound test view is attached.
     */
    public  boolean             m_isSoundTestView;
    
    // オフスクリーン
    private MImageOffscreen     m_offscreen;
    /**
     * When true, draw only copies m_offscreen to the target; it is set on entering SEC_FADE_OUT
     * and cleared by init.
     */
    private boolean             m_offscreenDraw;
    
    // 背景をオフスクリーンに一度描く時のキャッシュクラス
    private MDrawImageCash      m_drawBgCash;
    
    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public TraTitle() {
        // Buttons stay null until the first SEC_MENU entry creates them; the offscreen and
        // background cache exist only when their feature flags are on, so every use of them checks
        // the same flag.
        m_optionButton              = null;
        m_helpButton                = null;
        m_pazdoraButton             = null;
        m_viewController            = new CdViewController();
        m_soundTestView             = null;
        m_offscreen                 = null;
        m_offscreenDraw             = false;
        // Sized three, while getGameButtonMenuMax returns two, so the last slot of each array is
        // unused.
        m_menuButtonPosYArray       = new int[3];
        m_menuButtonDrawIndexArray  = new int[3];
        m_isLoadImage               = false;
        m_titleAnimeEnable          = true;
        m_listenerView              = new TraTitleView(this);
        
        if (ENABLE_MIMAGE_OFFSCREEN) {
            m_offscreen = new MImageOffscreen();
        }
        
        if (ENABLE_DRAW_NOSCALE_BACKGROUND) {
            m_drawBgCash = new MDrawImageCash();
        }
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public void init() {
        // Stops sound and rewinds to SEC_INIT so the next main() reloads images;
        // m_titleAnimeEnable is left unchanged.
        stopSound();
        m_isLoadImage = false;
        // Clearing this makes draw render live frames again after an earlier fade-out left it
        // copying the offscreen snapshot.
        m_offscreenDraw = false;
        setSection(SEC_INIT);
        m_listenerView.init();
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public void release() {
        try {
            // Resets LoadState to 0 (loadImagePackageMenu sets 2) and frees every package the
            // title can load, including the logo package; an exception skips the remaining steps
            // and is only logged.
            LoadState.setState(0);
            m_isLoadImage = false;
            releaseImagePackage(IMAGE_TRA_TITLE);
            releaseImagePackage(IMAGE_TRA_TITLE_MENU);
            releaseImagePackage(IMAGE_TRA_TITLE_LOGODEMO);
            releaseImagePackage(IMAGE_TRA_OPTION);
            releaseImagePackage(IMAGE_TRA_HELP);
            releaseImagePackage(IMAGE_TRA_TITLE_JP);
            releaseImagePackage(IMAGE_TRA_OPTION_JP);
            releaseImagePackage(IMAGE_TRA_HELP_JP);
            releaseImagePackage(IMAGE_TRA_PAZDORA);
            if (ENABLE_MIMAGE_OFFSCREEN) {
                m_offscreen.dispose();
            }
            System.gc();
            gcVM();     // VMの回収予約
            m_viewController.release();
            m_listenerView.release();
            // Nulling all three together lets the next SEC_MENU entry recreate them, because it
            // only builds them when all three are null.
            m_optionButton  = null;
            m_helpButton    = null;
            m_pazdoraButton = null;
        } catch (Exception e) {
            Debug.out("appli error TraTitle release e=" + e);
            e.printStackTrace();
        }
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public void setSection(int sec) {
        // Stored before the switch, so the draw called from the SEC_FADE_OUT case already sees the
        // new section.
        m_traSection = sec;
        
        switch (sec) {
            case SEC_FADE_IN: {
                m_fade.setFade(1, 0xffffff, 17);
                break;
            }
            case SEC_GAMETITLE_ANIME:
            m_count = 0;
            break;
            case SEC_MENU_ANIME:
            // Positions the menu buttons before the first menu frame draws them.
            initMenuButton();
            break;
            case SEC_MENU: {
                // Restarts the idle countdown, so the idle animation waits BUTTON_IDLE_WAIT frames
                // after every entry made through setSection.
                m_menuButtonIdleCount = 0;
                // Built only once, then reused on later entries; the all-null test matches
                // release, which clears the three together.
                if ( m_optionButton  == null
                  && m_helpButton    == null
                  && m_pazdoraButton == null) {
                    //コンフィグボタン
                    m_optionButton = ImageButtonHelper.makeUIButtonWithFrame2(new CdRect(373, 280, 104, 37), R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, m_listenerView, 701);
                    m_optionButton.setTitle(MResource.getResString(R.string.l_message_2));
                    m_optionButton.setTitleColor(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
                    m_optionButton.setTitleCenterPos(51, 18);
                    m_optionButton.setTitleFontSize(14);

                    //ヘルプボタン
                    m_helpButton = ImageButtonHelper.makeUIButtonWithFrame2(new CdRect(267, 280, 104, 37), R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, m_listenerView, 702);
                    m_helpButton.setTitle(MResource.getResString(R.string.land_btn_manual_00));
                    m_helpButton.setTitleColor(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
                    m_helpButton.setTitleCenterPos(51, 18);
                    m_helpButton.setTitleFontSize(14);

                    //パズドラ
                    m_pazdoraButton = ImageButtonHelper.makeUIButtonWithFrame2(new CdRect(10, 10, 64, 64), R.drawable.pazdora00, R.drawable.pazdora01, m_listenerView, 706);
                    m_viewController.addSubView(m_optionButton);
                    m_viewController.addSubView(m_helpButton);
                    m_viewController.addSubView(m_pazdoraButton);
                }
            }
            break;
            case SEC_MENU_SELECT:
            m_menuButtonSelectCount = 0;
            break;
            case SEC_FADE_OUT: {
                // Turned off before the snapshot below, in step with draw, which also disables the
                // graphics text cache while in SEC_FADE_OUT.
                m_viewController.setEnabledTextCash(false, null);
                m_fade.setFade(2, 0x000000, 17);
                
                if (ENABLE_MIMAGE_OFFSCREEN) {
                    // draw runs before m_offscreenDraw is set; if the flag were set first, draw
                    // would copy m_offscreen onto itself instead of rendering the menu into it.
                    // Because the section is already SEC_FADE_OUT, the snapshot shows the selected
                    // button's clamped select frame.
                    if (! ENABLE_DRAW_NOSCALE_BACKGROUND) {
                        // 次回のdrawで使うので、ここで毎フレーム行っている描画を
                        // オフスクリーンにキャッシュしておく
                        draw(m_offscreen.getGraphics());
                        
                        // これ以降のdrawでオフスクリーンから描画する
                        m_offscreenDraw = true;
                    }
                }
            }
            break;
            case SEC_VIEW_WAIT: {
                // Expects SEC_MENU to have created these buttons; they are hidden rather than
                // removed so they come back unchanged when the wait view closes.
                m_optionButton.hidden = true;
                m_helpButton.hidden = true;
                m_pazdoraButton.hidden = true;
            }
            break;
            case SEC_CONTINUE: {
                // 黒背景
                m_continueView = new CdView();
                m_continueView.initWithFrame(new CdRect(0, 0, m_screenWidth, m_screenHeight));
                m_continueView.backgroundColor = Color.argb(178, 0, 0, 0); // α値70%

                m_viewController.addSubView(m_continueView);
                // The new-game and continue buttons take their normal and pressed images from
                // m_menuHelpImage entries 8/7 and 10/9 (ids are passed pressed-second); the back
                // button uses the shared land_btn_base frames.
                m_newGameButton      = ImageButtonHelper.makeUIButtonWithFrame2(new CdRect(252, 137, 128, 46), m_menuHelpImage[7], m_menuHelpImage[8], m_listenerView, 703);
                m_continueButton     = ImageButtonHelper.makeUIButtonWithFrame2(new CdRect(100, 137, 128, 46), m_menuHelpImage[9], m_menuHelpImage[10], m_listenerView, 704);
                m_continueBackButton = ImageButtonHelper.makeUIButtonWithFrame2(new CdRect(12, 274, 156, 37), R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, m_listenerView, 705);
                m_continueBackButton.setTitle(MResource.getResString(R.string.l_message_3));
                m_continueBackButton.setTitleColor(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
                m_continueBackButton.setTitleCenterPos(51, 18);
                m_continueBackButton.setTitleFontSize(14);
                
                // The buttons belong to the dialog view, not to the controller, so removing and
                // releasing m_continueView takes them with it.
                m_continueView.addSubView(m_newGameButton);
                m_continueView.addSubView(m_continueButton);
                m_continueView.addSubView(m_continueBackButton);
            }
            break;
        }
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public void returnSection(int sec) {
        // Changes only the section and skips setSection's entry work; this is used to go back to
        // SEC_MENU without resetting the idle counter or touching the buttons.
        m_traSection = sec;
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    /**
     * 戻り値
     * 0: なし, 1: ゲーム開始, 2: コンティニュー,
     * 3: 2番目のメニューボタン選択またはGooglePlay, 4: パズドラボタン
     */
    public int main() {
        // ret stays 0 unless a section sets it; m_viewController.control() runs after the switch
        // in every section, including SEC_ERROR and SEC_STOP, which do nothing else.
        int ret = 0;

        switch (m_traSection) {
            case SEC_INIT: {
                try {
                    // A failed image load or offscreen creation sends the screen to SEC_ERROR,
                    // where draw shows only an error line.
                    loadImagePackage(IMAGE_TRA_TITLE);
                    if (ENABLE_MIMAGE_OFFSCREEN) {
                        if (! m_offscreen.createImage(m_screenWidth, m_screenHeight)) {
                            // 生成失敗
                            throw new Exception();
                        }
                    }
                    // Set before initSound so draw shows the background from the next frame on.
                    m_isLoadImage = true;
                    initSound();
                    setSection(SEC_FADE_IN);
                } catch (Exception e) {
                    Debug.out("appli error TraTitle main 001 e=" + e);
                    setSection(SEC_ERROR);
                }
            }
            break;

            case SEC_FADE_IN: {
                // Waits for the fade to finish. On the first pass it loads the logo package; later
                // passes load the menu images directly and call initMenuButton here, because
                // entering SEC_MENU does not position the buttons the way SEC_MENU_ANIME does.
                if (m_fade.isEnd()) {
                    m_fade.clear();
                    try {
                        if (m_titleAnimeEnable) {
                            loadImagePackage(IMAGE_TRA_TITLE_LOGODEMO);
                            setSection(SEC_GAMETITLE_ANIME);
                            m_titleAnimeEnable = false;
                        } else {
                            loadImagePackageMenu();
                            initMenuButton();
                            setSection(SEC_MENU);
                        }
                    } catch (Exception e) {
                        Debug.out("appli error TraTitle main 002 e=" + e);
                        setSection(SEC_ERROR);
                    }
                }
            }
            break;

            case SEC_GAMETITLE_ANIME: {
                // m_count advances one step per frame, and the logo sound starts when it is 1.
                // Once it reaches the array length, the logo package is freed and the menu images
                // are loaded; draw clamps its index, so that last frame still shows the final logo
                // image.
                if (GAMEBUTTON_LOGODEMO_FRAME.length > m_count) {
                    if (1 == m_count) {
                        playSe2();
                    }
                    m_count++;
                } else {
                    try {
                        releaseImagePackage(IMAGE_TRA_TITLE_LOGODEMO);
                        loadImagePackageMenu();
                        setSection(SEC_MENU_ANIME);
                    } catch (Exception e) {
                        Debug.out("appli error TraTitle main 003 e=" + e);
                        setSection(SEC_ERROR);
                    }
                }
            }
            break;

            case SEC_MENU_ANIME: {
                // Lasts a single main call: its entry already positioned the buttons, so it moves
                // straight on to SEC_MENU.
                setSection(SEC_MENU);
            }
            break;

            case SEC_MENU: {
                ret = controlSecMenu();
            }
            break;

            case SEC_MENU_SELECT: {
                // Advances one step per frame until it equals the length of the selected button's
                // image row; draw clamps the index to that row's last entry.
                if (m_menuButtonSelectCount < GAMEBUTTON_MENU_IMAGE_TABLE[m_menuButtonCurrent].length) {
                    m_menuButtonSelectCount++;
                } else {
                    // 2番目のボタンがおされた場合は処理を分岐
                    if (1 == m_menuButtonCurrent) {
                        // Button 1 starts no game: the menu resumes and main returns 3 for the
                        // caller to act on.
                        m_menuButtonSelectCount = 0;
                        setSection(SEC_MENU);
                        ret = 3;
                    } else {
                        //コンテニューテスト
                        setParams(0, m_menuButtonCurrent);
                        CdRevisionParam.resetRevisionParam();
                        
                        boolean isContinue = isEnableContinueData();
                        if (isContinue) {
                            setParams(1, getContinueStage());
                            setSection(SEC_CONTINUE);
                        } else {
                            setParams(2, 2);
                            setParams(3, 0);
                            setSection(SEC_FADE_OUT);
                        }
                    }
                }
            }
            break;

            case SEC_FADE_OUT: {
                // When the fade ends, param 2 decides the result: 4, set by the continue choice,
                // returns 2; any other value clears param 1 and returns 1. For example, start-over
                // sets param 2 to 2, so main returns 1 with param 1 at 0.
                if (m_fade.isEnd()) {
                    setSection(SEC_STOP);
                    if (4 == getParams(2)) {
                        ret = 2;
                    } else {
                        setParams(1, 0);
                        ret = 1;
                    }
                }
            }
            break;

            case SEC_VIEW_WAIT: {
                // When the wait view ends, it is detached from the controller and from its
                // superview, the fade is cleared, and the menu resumes through returnSection, so
                // the idle count carries over; the corner buttons are shown again.
                if (((defTitleView)m_waitView).isEnd()) {
                    m_viewController.removeSubView(m_waitView);
                    m_waitView.removeFromSuperView();
                    m_waitView = null;
                    m_fade.clear();
                    returnSection(SEC_MENU);
                    m_optionButton.hidden = false;
                    m_helpButton.hidden = false;
                    m_pazdoraButton.hidden = false;
                } else if (((defTitleView)m_waitView).isGooglePlay()) {
                    ret = 3;
                }
            }
            break;

            case SEC_CONTINUE: {
                boolean isActEvent = false;
                // Handles one event per frame: 2 picks start-over and 3 picks continue, both
                // fading out, while 4 returns to the menu; any other number leaves the dialog up.
                switch (m_listenerView.popEnableEvent()) {
                    //はじめから
                    case 2: {
                        isActEvent = true;
                        setParams(2, 2);
                        setParams(3, 0);
                        setSection(SEC_FADE_OUT);
                        playSe();
                    }
                    break;

                    //コンテニュー
                    case 3: {
                        isActEvent = true;
                        setParams(2, 4);
                        setParams(3, 1);
                        setSection(SEC_FADE_OUT);
                        playSe();
                    }
                    break;

                    case 4: {
                        isActEvent = true;
                        returnSection(SEC_MENU);
                        playSe();
                    }
                    break;
                }

                // The dialog is torn down only when one of its events acted.
                if (isActEvent) {
                    m_viewController.removeSubView(m_continueView);
                    m_continueView.release();
                    m_continueView = null;
                }
            }
            break;
        }
        m_viewController.control();
        return ret;
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public int controlSecMenu() {
        // Drains every queued event: 0 opens OptionView and 1 opens HelpView, each full screen; 5
        // plays the sound and returns 4 without leaving SEC_MENU.
        int ret = 0;
        
        final int   BUTTON_EVENT_NONE   = -1;
        
        boolean isActEvent = false;
        while (m_listenerView.getEnableEventLength() > 0) {
            switch (m_listenerView.popEnableEvent()) {
                case 0: {
                    isActEvent = true;
                    m_waitView = new OptionView();
                    m_waitView.initWithFrame(new CdRect(0, 0, m_screenWidth, m_screenHeight));
                    m_viewController.addSubView(m_waitView);
                    playSe();
                }
                break;

                case 1: {
                    isActEvent = true;
                    m_waitView = new HelpView();
                    ((HelpView)m_waitView).initWithFrame(new CdRect(0, 0, m_screenWidth, m_screenHeight), m_viewController);
                    m_viewController.addSubView(m_waitView);
                    playSe();
                }
                break;
                
                case 5: {
                    playSe();
                    ret = 4;
                }
                break;
            }
        }

        //他のviewが出たときはその前までのタップの変更動作を消去
        if (isActEvent) {
            // Opening a view skips this frame's idle and touch handling, so a tap that opened a
            // view cannot also select a menu button.
            setSection(SEC_VIEW_WAIT);
        } else {
            int	gameButtonMenuMax = getGameButtonMenuMax();
            
            // タッチイベント
            m_menuButtonIdleCount++;
            // The counter wraps to 0 at GAMEBUTTON_IDLEPLAY_FRAME.length + 30 and a new current
            // button is drawn from MRandom. This runs before the same frame's draw, so
            // drawMenuButtonIdleAnime sees at most length + 29, which gives the last idle frame.
            if (m_menuButtonIdleCount >= (GAMEBUTTON_IDLEPLAY_FRAME.length + BUTTON_IDLE_WAIT)) {
                m_menuButtonIdleCount = 0;
                m_menuButtonCurrent = MRandom.rand(gameButtonMenuMax);    
            }

            CdRect  rect = new CdRect();
            int     hitBtn = BUTTON_EVENT_NONE;

            // Tests taps only on the touch-trigger frame, checking buttons in order, and the first
            // hit wins; button 1's area, for example, starts at (227, 156) with size 239 by 52.
            if (MTouch.isTouchTrg()) {
                int     x = (int)MTouch.getEnableX();
                int     y = (int)MTouch.getEnableY();
                for (int i = 0; i < gameButtonMenuMax; i++) {
                    rect.set(
                        BUTTON_FOCUS_RECT.x + BUTTON_POS_X,
                        BUTTON_FOCUS_RECT.y + m_menuButtonPosYArray[i],
                        BUTTON_FOCUS_RECT.w,
                        BUTTON_FOCUS_RECT.h
                    );
                    if (rect.isHitPoint(x,y)) {
                        hitBtn = i;
                        break;
                    }
                }
            }

            // A hit makes that button current, starts its select animation and plays the sound; a
            // miss changes nothing.
            if (hitBtn >= 0) {
                m_menuButtonCurrent = hitBtn;
                setSection(SEC_MENU_SELECT);
                playSe();
            }
        }

        return ret;
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public void draw(MGraphics g) {
        try {
            // While the fade-out snapshot is active, only the copy is drawn and no section logic
            // runs here.
            if (m_offscreenDraw) {
                // オフスクリーンに一度クリアして描いたものを再利用
                g.drawImage(m_offscreen, 0, 0);
            } else {
                // Before images load, the screen is filled black; in SEC_ERROR only the message is
                // drawn.
                if (! m_isLoadImage) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, m_screenWidth, m_screenHeight);
                }
                if (SEC_ERROR == m_traSection) {
                    g.setColor(255, 255, 255);
                    g.drawString("エラーが発生しました", 0.0F, 0.0F);
                } else {
                    //背景
                    if (m_isLoadImage) {
                        final int   BG_IMAGE_ID = R.drawable.land_title_bg_light;
                        // The background is either handed to the graphics as a non-scaled cache
                        // sized to the display rather than the screen, or drawn directly with
                        // stopwatch slot 2 timing the call.
                        if (ENABLE_DRAW_NOSCALE_BACKGROUND) {
                            m_drawBgCash.m_resID        = BG_IMAGE_ID;
                            m_drawBgCash.m_drawX        = 0;
                            m_drawBgCash.m_drawY        = 0;
                            m_drawBgCash.m_drawWidth    = m_displayWidth;
                            m_drawBgCash.m_drawHeight   = m_displayHeight;
                            g.pushDrawNonScaleBg(m_drawBgCash);
                        } else {
                            CdStopwatch.start(2);
                            drawImage(g, BG_IMAGE_ID, 0, 0);
                            CdStopwatch.stop(2);
                        }
                    }

                    switch (m_traSection) {
                        case SEC_GAMETITLE_ANIME: {
                            // Clamping covers the frame where m_count has reached the array length
                            // but main has not yet switched sections.
                            int index = m_count;
                            if (GAMEBUTTON_LOGODEMO_FRAME.length <= index) {
                                index = GAMEBUTTON_LOGODEMO_FRAME.length - 1;
                            }
                            final int   LOGO_X = 200;
                            final int   LOGO_Y = 75;
                            drawImage(g, GAMEBUTTON_LOGODEMO_FRAME[index], LOGO_X, LOGO_Y);
                        }
                        break;

                        case SEC_MENU_ANIME: {
                            drawMenuButton(g, 0);
                            drawMenuButtonHelp(g);
                        }
                        break;

                        //ノーマル
                        case SEC_MENU: {
                            drawMenuButton(g, 0);
                            drawMenuButtonHelp(g);
                            drawMenuButtonIdleAnime(g);
                        }
                        break;

                        case SEC_MENU_SELECT:
                        case SEC_FADE_OUT: {
                            // The text cache is disabled only for the title and view-controller
                            // drawing during the fade-out and is turned back on after the
                            // controller draws.
                            if (SEC_FADE_OUT == m_traSection) {
                                g.setTextCashEnable(false);
                            }
                            // limit keeps the index inside the current row, because
                            // m_menuButtonSelectCount climbs to the row length itself.
                            drawMenuButton(g, limit(m_menuButtonSelectCount, 0, GAMEBUTTON_MENU_IMAGE_TABLE[m_menuButtonCurrent].length - 1));
                            drawMenuButtonHelp(g);
                        }
                        break;
                    }
                    m_viewController.draw(g);
                    if (SEC_FADE_OUT == m_traSection) {
                        g.setTextCashEnable(true);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged with the section and load flag, and the frame is left partly
            // drawn.
            Debug.out("appli error TraTitle sec=" + m_traSection + " img=" + m_isLoadImage);
            e.printStackTrace();
        }
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    private void initMenuButton() {
        // Button Y is 39 + i * 102, so the two buttons sit at 39 and 141.
        final int   gameButtonMenuMax = getGameButtonMenuMax();
        final int   BASE_Y  = 39;
        final int   SPACE_Y = 102;
        
        for (int i = 0; i < gameButtonMenuMax; i++) {
            m_menuButtonPosYArray[i] = BASE_Y + i * SPACE_Y;
        }
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    private void drawMenuButton(MGraphics g, int spriteListIndex) {
        final int   gameButtonMenuMax = getGameButtonMenuMax();
        final int   x = BUTTON_POS_X;
        int         resimage;
        
        // For each slot from 0 up, it scans buttons from last to first and draws those whose slot
        // matches, so lower slots are painted first; only the current button uses spriteListIndex,
        // and the others use frame 0.
        for (int index = 0; index < gameButtonMenuMax; index++) {
            int i = 0;
            for (i = gameButtonMenuMax - 1; i >= 0; i--) {
                //描画インデックスを参照して描画。
                if (index == m_menuButtonDrawIndexArray[i]) {
                    // 現在カーソルあっているボタンならアニメするかもしれないので、spriteListIndexを適応
                    if (i == m_menuButtonCurrent) {
                        resimage = GAMEBUTTON_MENU_IMAGE_TABLE[i][spriteListIndex];
                    } else {
                        resimage = GAMEBUTTON_MENU_IMAGE_TABLE[i][0];
                    }
                    drawImage(g, resimage, x, m_menuButtonPosYArray[i]);
                }
            }
        }
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    private void drawMenuButtonHelp(MGraphics g) {
        // Each caption sits at x 345, 64 pixels below its button's Y (103 and 141 + 64 = 205);
        // four copies offset by one pixel in white draw an outline, then the colored text goes on
        // top.
        final int   x = 345;
        final int   gameButtonMenuMax = getGameButtonMenuMax();
        
        for (int i = 0; i < gameButtonMenuMax; i++) {
            final String    str = MResource.getResString(m_menuHelpTextId[i]);
            final int y = m_menuButtonPosYArray[i] + 64;
            // 白で縁取り
            setColor(g, 0xffffffff);
            drawText(g, str, x - 1,     y,        20);
            drawText(g, str, x + 1,     y,        20);
            drawText(g, str, x,         y - 1,    20);
            drawText(g, str, x,         y + 1,    20);
            setColor(g, m_menuHelpTextColor[i]);
            drawText(g, str, x,         y,        20);
        }
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    private void drawMenuButtonIdleAnime(MGraphics g) {
        // 選択しているパネルのアニメーションを描画
        if (m_menuButtonCurrent >= 0) {
            // Nothing is drawn until BUTTON_IDLE_WAIT frames have passed; the frame index is the
            // count minus 30, so count 30 shows frame 0.
            if (BUTTON_IDLE_WAIT <= m_menuButtonIdleCount) {
                final int   IDLE_INDEX = m_menuButtonIdleCount - BUTTON_IDLE_WAIT;
                drawImage(g, GAMEBUTTON_IDLEPLAY_FRAME[IDLE_INDEX], BUTTON_POS_X, m_menuButtonPosYArray[m_menuButtonCurrent]);
            }
        }
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public void initSound() {
        // Starts looping BGM at the configured volume and prepares the two sound effects without
        // playing them.
        m_bgm = new BackGroundMusic();
        m_bgm.reset(R.raw.bgm_6);
        m_bgm.setVolume(CommonConfig.volume());
        m_bgm.play(true);
        m_soundEffect   = new SoundEffect();
        m_soundEffect.reset(R.raw.menu_se_01);
        m_soundEffect2  = new SoundEffect();
        m_soundEffect2.reset(R.raw.logose);
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public void playSe() {
        // Volume is read again on each play so changes made in the options apply; the null check
        // covers calls made before initSound.
        if (m_soundEffect != null) {
            m_soundEffect.setVolume(CommonConfig.volume());
            m_soundEffect.play();
        }
    }
    
    /**
     * Same as playSe but with the second effect, which main plays during the logo animation.
     */
    public void playSe2() {
        if (m_soundEffect2 != null) {
            m_soundEffect2.setVolume(CommonConfig.volume());
            m_soundEffect2.play();
        }
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    /**
     * メニュー表示時に必要なimageのloadを行う
     * @throws Exception
     */
    public void loadImagePackageMenu() throws Exception {
        // Loads the menu packages in order and sets LoadState to 2 on success; an exception is
        // logged and rethrown so main moves to SEC_ERROR, and packages loaded before the failure
        // stay loaded until release.
        try {
            loadImagePackage(IMAGE_TRA_TITLE_MENU);
            loadImagePackage(IMAGE_TRA_OPTION);
            loadImagePackage(IMAGE_TRA_HELP);
            loadImagePackage(IMAGE_TRA_TITLE_JP);
            loadImagePackage(IMAGE_TRA_OPTION_JP);
            loadImagePackage(IMAGE_TRA_HELP_JP);
            loadImagePackage(IMAGE_TRA_PAZDORA);
            m_menuHelpImage = IMAGE_TRA_TITLE_JP;
            LoadState.setState(2);
        } catch (Exception e) {
            Debug.out("appli error loadImagePackageMenu e=" + e);
            throw e;
        }
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public boolean isEnableContinueData() {
        boolean             ret = false;
        // Reads the record whose name SelectRevision picks; a nonzero int at byte offset 8 means
        // continue data exists. A null buffer or any exception gives false, and the record is
        // closed in finally either way.
        final String        fileName = SelectRevision("config1.dat", "config2.dat", "config3.dat");
        final MRecord       rec = new MRecord();
        try {
            rec.open(fileName, 1);
            byte[] buff = rec.read();
            if (buff != null) {
                final int   OFFSET = 8;
                ret = (getByteToInt(buff, OFFSET) != 0) ? true : false;
            }
        } catch (Exception e) {
            Debug.out("appli error isEnableContinueData e=" + e);
        } finally {
            rec.close();
        }

        return ret;
    }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------
    public int getContinueStage() {
        int                 ret = 0;
        // Reads the same record and returns the int at byte offset 28, or 0 when the buffer is
        // null or reading fails.
        final String        fileName = SelectRevision("config1.dat", "config2.dat", "config3.dat");
        final MRecord       rec = new MRecord();
 
        try {
            rec.open(fileName, 1);
            byte[] buff = rec.read();
            if (buff != null) {
                final int   OFFSET = 28;
                ret = getByteToInt(buff, OFFSET);
            }
        } catch (Exception e) {
            Debug.out("appli error getContinueStage e=" + e);
        } finally {
            rec.close();
        }

        return ret;
    }
    
    public void changeSoundTestView() {
        // Each call flips the state: the first adds a SoundTestView at (40, 0) sized 440 by 320,
        // the next removes and releases it.
        if (! m_isSoundTestView) {
            m_soundTestView = new SoundTestView();
            m_soundTestView.initWithFrame(new CdRect(40, 0, 440, 320));
            m_viewController.addSubView(m_soundTestView);
            m_isSoundTestView = true;
        } else {
            m_viewController.removeSubView(m_soundTestView);
            m_soundTestView.release();
            m_soundTestView = null;
            m_isSoundTestView = false;
        }
    }
    
    private int getGameButtonMenuMax() {
        // Bounds every menu loop; the position arrays hold three entries but the caption text and
        // color arrays hold two, so a value above 2 needs both of those lengthened.
        return 2;
    }
    
}
//------------------------------------------------------------------------------
// end of class
//------------------------------------------------------------------------------
