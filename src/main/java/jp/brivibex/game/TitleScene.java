/*
 * Runs the title screen as a state machine. update() advances one step per frame and returns a
 * result code to the caller, and draw(Graphics) renders what the current state shows. Control
 * moves from loading (0) through a fade (1), the logo animation (2) and the menu (3, 4) to a
 * selection animation (5), an optional continue prompt (10) and a fade-out (6). Option or help
 * panels run in state 9, and load failures go to state 8. Views built here post clicks into
 * frameController and live in frameStack, which is updated and drawn every frame. enter() must run
 * before update(), and release() frees the images and views.
 */
package jp.brivibex.game;

import android.graphics.Color;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.card.view.CardViewController;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.HighlightButton;
import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.PendingValue;
import jp.brivibex.game.cd.core.PerfTimer;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.core.SoundEffect;
import jp.brivibex.game.cd.frames.FrameTables;
import jp.brivibex.game.cd.resource.ViewFactory;
import jp.brivibex.game.cd.text.GameTextIds;
import jp.brivibex.game.cd.view.frame.ClickFlagsView;
import jp.brivibex.game.cd.view.frame.OptionView;
import jp.brivibex.game.cd.view.frame.SoundTestView;
import jp.brivibex.game.cd.view.frame.help.FrameStatus;
import jp.brivibex.game.cd.view.frame.help.HelpContent;
import jp.brivibex.game.cd.view.frame.help.HelpFrame;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.device.TouchInput;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.OffscreenImage;
import jp.brivibex.game.lib.io.FileStore;
import jp.brivibex.game.lib.util.Metrics;
import jp.brivibex.game.lib.util.RandomSeed;
import jp.brivibex.game.lib.util.ResourceUtil;

public class TitleScene extends GameParams implements GameTextIds, FrameTables, HelpContent
{
 /**
  * Touch hit area for a menu item, relative to the item origin at x 205 and y itemY[i]. For item 0
  * the tested rectangle starts at (227, 54) and is 239 by 52 pixels.
  */
 static private final Rect2 logoRect = new Rect2(22, 15, 239, 52);

 /**
  * Current state number; setState runs the entry work for a state, while setStateValue only stores
  * the number.
  */
 private int state;
 private int introIndex;
 private int selectedIndex;
 /**
  * Frames spent idle in the menu: the cursor animation plays once this reaches 30, and a random
  * item is picked once it reaches 30 plus btnIdleFrames.length.
  */
 private int idleCounter;
 private int animFrame;
 private int[] buttonImages;
 /**
  * Text colour for each menu label, indexed like labelIds and itemY.
  */
 private final int[] highlightColors = { Color.rgb(0x55, 0x85, 0xde), Color.rgb(0xd6, 0x06, 0x00) };
 private final int[] labelIds = { R.string.w1_title_info, R.string.get_full_info };
 private SoundTestView helpFrame = null;
 private OffscreenImage offscreenImage = null;
 /**
  * Once true, draw only copies the snapshot taken when entering state 6 instead of redrawing the
  * scene.
  */
 private boolean drewOffscreen = false;

 private int[] itemY = new int[3];
 /**
  * Draw rank per item: drawMenuItems paints rank 0 items first, so an item with a higher rank
  * appears on top.
  */
 private int[] drawOrder = new int[3];
 /**
  * Set only after the title background package has loaded; until then draw clears the screen to
  * black instead of painting the background.
  */
 private boolean hasBackground = false;
 public boolean helpVisible;

 /**
  * True until the logo animation has been shown once on this instance; later passes through state
  * 1 go straight to the menu.
  */
 private boolean firstLoad = true;
 private CdView currentFrame;
 private CardViewController frameStack = new CardViewController();
 private ClickFlagsView frameController = new ClickFlagsView(this);
 private CdView overlayView;
 private HighlightButton continueButton = null;
 private HighlightButton manualButton = null;
 private HighlightButton yesButton;
 private HighlightButton noButton;
 private HighlightButton backButton;
 public SoundEffect bgmPlayer;
 public CycleSoundEffect menuSe;
 public CycleSoundEffect logoSe;

 private Metrics noScaleBackground;

 public TitleScene()
 {
  // The offscreen image and the unscaled background sprite exist only under their feature flags,
  // and every later use is guarded by the same flag.
  if ( ENABLE_MIMAGE_OFFSCREEN )
  {
   this.offscreenImage = new OffscreenImage();
  }
  if ( ENABLE_DRAW_NOSCALE_BACKGROUND )
  {
   this.noScaleBackground = new Metrics();
  }
 }

 /**
  * Paints items in rank order 0..count-1, and within one rank from the last index down. Only the
  * selected item uses animation frame c; every other item shows frame 0.
  */
 private void drawMenuItems(Graphics g, int c)
 {
  int l = getItemCount();
  for ( int i = 0; i < l; i++ )
  {
   for ( int j = l - 1; j >= 0; j-- )
   {
    if ( i != drawOrder[j] )
    {
     continue;
    }

    drawImage(g, j == selectedIndex ? menuFrames[j][c] : menuFrames[j][0], 205, itemY[j]);
   }
  }
 }

 /**
  * Draws each label 64 pixels below its item, so item 1 at y 141 gets its text at y 205. The four
  * white copies offset by one pixel form the outline under the coloured text.
  */
 private void drawLabels(Graphics g)
 {
  int l = getItemCount();
  for ( int i = 0; i < l; i++ )
  {
   String str = ResourceUtil.getString2(labelIds[i]);
   int cy = itemY[i] + 64;

   setColor(g, Color.WHITE);

   // outline drawn around the label
   drawText(g, str, 345 - 1, cy, 20);
   drawText(g, str, 345 + 1, cy, 20);
   drawText(g, str, 345, cy - 1, 20);
   drawText(g, str, 345, cy + 1, 20);

   setColor(g, highlightColors[i]);
   drawText(g, str, 345, cy, 20);
  }
 }

 private void drawCursor(Graphics g)
 {
  // A negative selection means no item is highlighted, so there is no cursor to draw.
  if ( selectedIndex < 0 )
  {
   return;
  }

  if ( idleCounter < 30 )
  {
   return;
  }

  // idleCounter runs from 30 up to 30 + btnIdleFrames.length - 1 before updateMenu resets it, so c
  // stays a valid index into btnIdleFrames.
  int c = idleCounter - 30;
  int img = btnIdleFrames[c];
  int x = 205;
  int y = itemY[selectedIndex];
  drawImage(g, img, x, y);
 }

 private void layoutItems()
 {
  int l = getItemCount();
  for ( int i = 0; i < l; i++ )
  {
   // Items are spaced 102 pixels apart from y 39, giving 39 and 141 for the two items.
   itemY[i] = i * 102 + 39;
  }
 }

 private int getItemCount()
 {
  return 2;
 }

 /**
  * Restarts the scene from loading: stops any playing sound, drops the background and snapshot
  * flags, and clears queued clicks.
  */
 public void enter()
 {
  stopSound();

  this.hasBackground = false;
  this.drewOffscreen = false;
  setState(0);

  frameController.reset();
 }

 public void setState(int sec)
 {
  this.state = sec;
  switch ( state )
  {
   case 0: // STATE_READY
    break;

   case 1: // STATE_LOAD_LABEL
    m_fade.start(1, 0xFFFFFF, 17);
    break;

   case 2: // STATE_MOVIE
    this.introIndex = 0;
    break;

   case 3: // STATE_MENU_INIT
    layoutItems();
    break;

   case 4: // STATE_MENU
    idleCounter = 0;
    // The buttons are built only once; release() nulls them so that the next time the menu is
    // entered it rebuilds them.
    if ( continueButton == null && manualButton == null )
    {
     continueButton = ViewFactory.createSingleView(new Rect2(373, 280, 104, 37), R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, frameController, 701);
     continueButton.setTitle(ResourceUtil.getString2(R.string.l_message_2));
     continueButton.setHighlight(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
     continueButton.setTextOffset(51, 18);
     continueButton.setFontSize2(14);

     manualButton = ViewFactory.createSingleView(new Rect2(267, 280, 104, 37), R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, frameController, 702);
     manualButton.setTitle(ResourceUtil.getString2(R.string.land_btn_manual_00));
     manualButton.setHighlight(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
     manualButton.setTextOffset(51, 18);
     manualButton.setFontSize2(14);

     frameStack.addView(continueButton);
     frameStack.addView(manualButton);
    }

    break;

   case 5: // STATE_ANIMATION
    this.animFrame = 0;
    break;

   case 6: // STATE_END
    frameStack.setTextCacheEnabled(false, null);

    // Starts the fade-out that state 6 in update() waits on before returning its result.
    m_fade.start(2, 0, 17);
    if ( ENABLE_MIMAGE_OFFSCREEN )
    {
     if ( ENABLE_DRAW_NOSCALE_BACKGROUND == false )
     {
      // Renders the last frame into the offscreen image before setting drewOffscreen, so this call
      // still takes the normal drawing path.
      draw(offscreenImage.getGraphics());
      this.drewOffscreen = true;
     }
    }

    break;

   case 9:
    // Hides the menu buttons while an option or help panel is open; state 9 in update() shows them
    // again when the panel finishes.
    continueButton.hidden = true;
    manualButton.hidden = true;
    break;

   case 10:

    // Builds the continue prompt as a translucent full-screen overlay holding three buttons. The
    // two image buttons use entries 7 to 10 of buttonImages, so loadMenuImages must have run
    // first.
    overlayView = new CdView();
    overlayView.initWithFrame(new Rect2(0, 0, m_screenWidth, m_screenHeight));
    overlayView.backgroundColor = Color.argb(178, 0, 0, 0);
    frameStack.addView(overlayView);

    yesButton = ViewFactory.createSingleView(new Rect2(252, 137, 128, 46), buttonImages[7], buttonImages[8], frameController, 703);
    noButton = ViewFactory.createSingleView(new Rect2(100, 137, 128, 46), buttonImages[9], buttonImages[10], frameController, 704);
    backButton = ViewFactory.createSingleView(new Rect2(12, 274, 156, 37), R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, frameController, 705);
    backButton.setTitle(ResourceUtil.getString2(R.string.l_message_3));
    backButton.setHighlight(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
    backButton.setTextOffset(51, 18);
    backButton.setFontSize2(14);

    overlayView.addSubView(yesButton);
    overlayView.addSubView(noButton);
    overlayView.addSubView(backButton);
    break;
  }
 }

 public void draw(Graphics g)
 {
  try
  {
   if ( drewOffscreen )
   {
    g.drawImage(offscreenImage, 0, 0);
   }
   else
   {
    if ( hasBackground == false )
    {
     g.setRgb(0x00, 0x00, 0x00);
     g.fillRect(0, 0, m_screenWidth, m_screenHeight);
    }

    // State 8 is entered only after a failed load, and shows a plain error message instead of the
    // scene.
    if ( 8 == state )
    {
     g.setRgb(0xff, 0xff, 0xff);
     g.drawText("エラーが発生しました", 0.0F, 0.0F);
    }
    else
    {
     if ( hasBackground )
     {
      if ( ENABLE_DRAW_NOSCALE_BACKGROUND ) {
       noScaleBackground.extra = R.drawable.land_title_bg_light;
       noScaleBackground.left = 0;
       noScaleBackground.top = 0;
       noScaleBackground.right = m_displayWidth;
       noScaleBackground.bottom = m_displayHeight;
       g.addSprite(noScaleBackground);
      } else {
       PerfTimer.startTimer(2);
       drawImage(g, R.drawable.land_title_bg_light, 0, 0);
       PerfTimer.stopTimer(2);
      }
     }

     switch ( state )
     {
      case 2: // STATE_MOVIE
      {
       // Clamps the frame index because update lets introIndex reach introImages.length before
       // leaving the movie state.
       int imageIndex = introIndex < introImages.length ? introIndex : introImages.length - 1;
       drawImage(g, introImages[imageIndex], 200, 75);
      }
      break;

      case 3: // STATE_MENU_INIT
       drawMenuItems(g, 0);
       drawLabels(g);
       break;

      case 4: // STATE_MENU
       drawMenuItems(g, 0);
       drawLabels(g);
       drawCursor(g);
       break;

      case 6: // STATE_END
       // Falls through to the animation case on purpose: the fade-out draws the same items, with
       // cache mode switched off until after the views are drawn.
       g.setCashMode(false);
      case 5: // STATE_ANIMATION
      {
       int framesOfAnimation = menuFrames[selectedIndex].length;
       // Keeps the frame inside the animation, because animFrame counts up to the frame count
       // itself before update changes state.
       int f = limit(animFrame, 0, framesOfAnimation - 1);
       drawMenuItems(g, f);
       drawLabels(g);
      }
      break;

      default:
       break;
     }
     frameStack.drawAll(g);

     if ( 6 == state )
     {
      g.setCashMode(true);
     }
    }
   }
  }
  catch ( Exception e )
  {
   AppLog.log("appli error TraTitle sec=" + state + " img=" + hasBackground);
   e.printStackTrace();
  }
 }

 /**
  * Undoes loading: clears the pending value, frees every image package used by this scene, and
  * tears down views and buttons. Errors are only logged, so release never throws.
  */
 public void release()
 {
  try
  {
   PendingValue.setPendingValue(0);

   hasBackground = false;
   releaseImagePackage(landTitleBg);
   releaseImagePackage(worldButtonImages);
   releaseImagePackage(landTitleLogoMovie);
   releaseImagePackage(landOptionImages);
   releaseImagePackage(landManualBg);
   releaseImagePackage(landRestartResumeButtons);
   releaseImagePackage(emptyImages);
   releaseImagePackage(landManualButtons);

   if ( ENABLE_MIMAGE_OFFSCREEN )
   {
    offscreenImage.recycle();
   }
   System.gc();
   gcVM();

   frameStack.releaseAll();
   frameController.release();
   continueButton = null;
   manualButton = null;
  }
  catch ( Exception e )
  {
   AppLog.log("appli error TraTitle release e=" + e);
   e.printStackTrace();
  }
 }

 /**
  * Changes state without running setState's entry work, so returning to the menu this way keeps
  * idleCounter and the existing buttons.
  */
 public void setStateValue(int sec)
 {
  this.state = sec;
 }

 /**
  * Result codes: 0 while the scene keeps running, 1 to start a new game, 2 to resume, 3 from the
  * second menu item or a panel's full-version click, and 4 from menu click event 5.
  */
 public int update()
 {
  final int CONTINUE_INTENT_RETURN = 3;

  int intentResult = 0;

  switch ( state )
  {
   case 0: // STATE_READY

    try
    {
     loadImagePackage(landTitleBg);
     if ( ENABLE_MIMAGE_OFFSCREEN )
     {
       // A failed offscreen allocation is thrown like a load failure, so it also ends in the error
       // state.
       if ( offscreenImage.createImage(m_screenWidth, m_screenHeight) == false )
       {
        throw new Exception();
       }
     }
     hasBackground = true;

     // Starts the looping background music at the saved volume level and prepares the two effect
     // players.
     loadSounds();
     setState(1);
    }
    catch ( Exception e )
    {
     AppLog.log("appli error TraTitle main 001 e=" + e);
     setState(8);
    }
    break;

   case 1: // STATE_LOAD_LABEL
    if ( m_fade.isDone() )
    {
     m_fade.reset();
     try
     {
      // Only the first pass plays the logo movie; afterwards the menu images are loaded here and
      // the scene goes straight to state 4, skipping state 3.
      if ( firstLoad )
      {
       loadImagePackage(landTitleLogoMovie);
       setState(2);
       firstLoad = false;
      }
      else
      {
       loadMenuImages();
       layoutItems();
       setState(4);
      }
     }
     catch ( Exception e )
     {
      AppLog.log("appli error TraTitle main 002 e=" + e);
      setState(8);
     }
    }
    break;

   case 2: // STATE_MOVIE
    if ( introImages.length > introIndex )
    {
     // Plays the logo sound on the second movie step, when introIndex is 1.
     if ( 1 == introIndex )
     {
      playLogoSe();
     }

     introIndex++;
    }
    else
    {
     try
     {
      // Frees the movie frames before loading the menu images, so both sets are never loaded
      // together.
      releaseImagePackage(landTitleLogoMovie);
      loadMenuImages();
      setState(3);
     }
     catch ( Exception e )
     {
      AppLog.log("appli error TraTitle main 003 e=" + e);
      setState(8);
     }
    }
    break;

   case 3: // STATE_MENU_INIT
    setState(4);
    break;

   case 4: // STATE_MENU
   {
    intentResult = updateMenu();
   }
   break;

   case 5: // STATE_ANIMATION
    // With a 4-frame animation, animFrame goes 0 to 4 over four updates, and the fifth update acts
    // on the choice.
    if ( animFrame < menuFrames[selectedIndex].length )
    {
     animFrame++;
     break;
    }

    // The second item does not leave the scene: it returns to the menu and reports result 3.
    if ( selectedIndex == 1 )
    {
     animFrame = 0;
     setState(4);
     intentResult = CONTINUE_INTENT_RETURN;
    }
    else
    {
     setParams(0, selectedIndex);
     GameConfig.loadConfig();
     // When the save file marks a continue point, the stage is stored and the continue prompt
     // opens; otherwise a new game is set up and the fade-out starts.
     if ( isContinueEnabled() )
     {
      setParams(1, getContinueStage());
      setState(10);
     }
     else
     {
      setParams(2, 2);
      setParams(3, 0);
      setState(6);
     }
    }
    break;

   case 6: // STATE_END
   {
    if ( m_fade.isDone() )
    {
     setState(7);
     // Parameter 2 equal to 4 is set only by the resume choice in state 10, which gives result 2;
     // every other path clears parameter 1 and gives result 1.
     if ( 4 == getParams(2) )
     {
      intentResult = 2;
     }
     else
     {
      setParams(1, 0);
      intentResult = 1;
     }
    }
   }
   break;

   case 9:
    // currentFrame is the panel opened by updateMenu; when it reports finished it is removed, the
    // fade is reset, and the buttons reappear.
    FrameStatus frame = (FrameStatus)currentFrame;
    if ( frame.isFinished() )
    {
     frameStack.removeView(currentFrame);
     currentFrame.removeFromSuperView();
     currentFrame = null;

     m_fade.reset();
     setStateValue(4);

     continueButton.hidden = false;
     manualButton.hidden = false;
    }
    else if ( frame.consumeFullVersionClick() )
    {
     intentResult = 3;
    }
    break;

   case 10:
   {
    boolean removeOverlay = true;

    // Reads one queued click per frame. Actions 2 and 3 start the fade-out with new-game or resume
    // settings, action 4 returns to the menu, and any other value keeps the overlay open.
    int action = frameController.consumeFirst();
    switch ( action )
    {
     case 2:
      setParams(2, 2);
      setParams(3, 0);
      setState(6);
      playMenuSe();
      break;

     case 3:
      setParams(2, 4);
      setParams(3, 1);
      setState(6);
      playMenuSe();
      break;

     case 4:
      setStateValue(4);
      playMenuSe();
      break;

     default:
      removeOverlay = false;
      break;
    }

    if ( removeOverlay )
    {
     frameStack.removeView(overlayView);
     overlayView.release();
     overlayView = null;
    }
   }
   break;

   default:
    break;
  }

  // Views update after the state logic, so a view removed or added above takes effect in this same
  // frame.
  frameStack.update();

  return intentResult;
 }

 /**
  * Empties the whole click queue each frame. Events 0 and 1 open the option or help panel, and
  * event 5 yields result 4. Otherwise the idle timer advances, and a touch on an item's hit area
  * starts its selection animation.
  */
 public int updateMenu()
 {
  int r = 0;
  boolean initialize = false;
  int clickEvent = -1;

  while ( frameController.count() > 0 )
  {
   clickEvent = frameController.consumeFirst();
   switch ( clickEvent )
   {
    case 0:
     currentFrame = new OptionView();
     currentFrame.initWithFrame(new Rect2(0, 0, m_screenWidth, m_screenHeight));
     frameStack.addView(currentFrame);
     playMenuSe();
     initialize = true;
     break;

    case 1:
     currentFrame = new HelpFrame();
     ((HelpFrame)currentFrame).open(new Rect2(0, 0, m_screenWidth, m_screenHeight), frameStack);
     frameStack.addView(currentFrame);
     playMenuSe();
     initialize = true;
     break;

    case 5:
     playMenuSe();
     r = 4;
     break;
   }
  }

  if ( initialize )
  {
   // A panel was opened, so idle timing and touch selection are skipped for this frame.
   setState(9);
  }
  else
  {
   int count = getItemCount();
   idleCounter++;
   if ( idleCounter >= (30 + btnIdleFrames.length) )
   {
    idleCounter = 0;
    // After a full idle cycle a random item is highlighted and the cursor animation replays from
    // the start.
    selectedIndex = RandomSeed.nextInt(count);
   }

   Rect2 rect = new Rect2();
   int select = -1;

   // Only a touch-down counts; the first item whose area contains the point wins, so (300, 170)
   // selects item 1.
   if ( TouchInput.isTouchDown() )
   {
    int px = (int)(TouchInput.getTouchX());
    int py = (int)(TouchInput.getTouchY());
    for ( int i = 0; i < count; i++ )
    {
     rect.set(logoRect.x + 205, logoRect.y + itemY[i], logoRect.width, logoRect.height);

     if ( rect.contains(px, py) )
     {
      select = i;
      break;
     }
    }
   }

   if ( select >= 0 )
   {
    selectedIndex = select;
    setState(5);
    playMenuSe();
   }
  }

  return r;
 }

 public void loadSounds()
 {
  bgmPlayer = new SoundEffect();
  bgmPlayer.setSoundId(R.raw.bgm_6);
  bgmPlayer.setVolume(SaveData.getLevel());
  bgmPlayer.play(true);

  menuSe = new CycleSoundEffect();
  menuSe.setSoundId(R.raw.menu_se_01);

  logoSe = new CycleSoundEffect();
  logoSe.setSoundId(R.raw.logose);
 }

 /**
  * The saved volume is applied on every play, so a change in the options panel takes effect on the
  * next sound.
  */
 public void playMenuSe()
 {
  if ( menuSe != null )
  {
   menuSe.setVolume(SaveData.getLevel());
   menuSe.playNext();
  }
 }

 public void playLogoSe()
 {
  if ( logoSe != null )
  {
   logoSe.setVolume(SaveData.getLevel());
   logoSe.playNext();
  }
 }

 public void loadMenuImages()
 {
  try
  {
   loadImagePackage(worldButtonImages);
   loadImagePackage(landOptionImages);
   loadImagePackage(landManualBg);
   loadImagePackage(landRestartResumeButtons);
   loadImagePackage(emptyImages);
   loadImagePackage(landManualButtons);

   // buttonImages refers to the restart and resume package, and the continue prompt picks its
   // button images from it.
   buttonImages = landRestartResumeButtons;

   PendingValue.setPendingValue(2);
  }
  catch ( Exception e )
  {
   AppLog.log("appli error loadImagePackageMenu e=" + e);
   // Logged here and rethrown so the caller's state logic can switch to the error state.
   throw e;
  }
 }

 /**
  * Chooses one of three config files through SelectRevision and treats a nonzero int at byte
  * offset 8 as a saved continue point. A missing buffer or any error gives false, and the store is
  * reset on every path.
  */
 public boolean isContinueEnabled()
 {
  String filename = (String)SelectRevision("config1.dat", "config2.dat", "config3.dat");
  FileStore fs = new FileStore();
  byte[] buf;

  try
  {
   fs.open(filename, 1);
   buf = fs.loadBytes();

   if ( buf == null )
   {
    return false;
   }

   return getByteToInt(buf, 8) != 0;
  }
  catch ( Exception e )
  {
   AppLog.log("appli error isEnableContinueData e=" + e);
  }
  finally
  {
   fs.reset();
  }

  return false;
 }

 /**
  * Reads the stage from the same config file at byte offset 28, giving 0 when there is no data or
  * an error occurs.
  */
 public int getContinueStage()
 {
  String filename = (String)SelectRevision("config1.dat", "config2.dat", "config3.dat");
  FileStore fs = new FileStore();
  byte[] buf;

  try
  {
   fs.open(filename, 1);
   buf = fs.loadBytes();

   if ( buf == null )
   {
    return 0;
   }

   int i = getByteToInt(buf, 28);
   return i;
  }
  catch ( Exception e )
  {
   AppLog.log("appli error getContinueStage e=" + e);
  }
  finally
  {
   fs.reset();
  }

  return 0;
 }

 /**
  * Alternately adds and removes a panel at (40, 0) sized 440 by 320, with helpVisible recording
  * which step comes next.
  */
 public void toggleHelp()
 {
  if ( helpVisible == false )
  {
   this.helpFrame = new SoundTestView();
   this.helpFrame.initWithFrame(new Rect2(40, 0, 440, 320));
   this.frameStack.addView(helpFrame);
   this.helpVisible = true;
  }
  else
  {
   this.frameStack.removeView(helpFrame);
   this.helpFrame.release();
   this.helpFrame = null;
   this.helpVisible = false;
  }
 }
}
