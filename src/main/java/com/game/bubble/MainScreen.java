/*
 * Runs the play screen of a bubble-tapping puzzle on a 6 by 5 grid, in a level-by-level puzzle
 * mode or an endless challenge mode chosen by Context.model. show calls initial, which builds a
 * level from Context.levelData as Bubble actors. Each render draws the stage plus hand-drawn
 * buttons, hints, masks and dialogs, then steps the gameState machine in gameLoop: rows falling,
 * waiting for taps, foam cascades, and dialogs sliding in and out. One stage ClickListener
 * hit-tests every touch, forwards button taps to their actors and turns grid taps into
 * bubbleClickProcess calls. Clearing every cell or running out of touches opens the finish or
 * game-over dialog, whose chosen action runs only after it slides away.
 */
package com.game.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.game.bubble.entity.Bubble;
import com.game.bubble.entity.CustomButtonActor;
import com.game.bubble.entity.Dialog;
import com.game.bubble.entity.Foam;
import com.game.bubble.entity.HintPanel;
import com.game.bubble.entity.ImageButtonActor;
import com.game.bubble.model.Context;
import com.game.bubble.model.GameState;
import com.game.bubble.model.LevelState;
import com.game.bubble.model.PreferenceKeys;
import com.game.bubble.model.Resource;

public class MainScreen  implements Screen{
	
	/**
	 * The grid has MATRIX_ROWS rows counted upward from the bottom of the play area and
	 * MATRIX_COLS columns. With the cell size these fix the level item index i*MATRIX_COLS+j, the
	 * placement of every bubble and hint label, and the arithmetic that turns a touch point into a
	 * cell.
	 */
	private final int MATRIX_ROWS = 6; //游戏主界面6行
	private final int MATRIX_COLS = 5;//5列
	/**
	 * Static, so the count of failed rounds is shared by every MainScreen instance and outlives
	 * any one screen; updateFailInfo raises it and acts on its parity.
	 */
	static int failcount = 0;
	private final int CELL_WIDTH = 92 ; //每个cell，宽度为92
	private final int CELL_HEIGHT = 92;//高度为92

	/**
	 * Codes for the dialog button pressed last. The play-again, next-level and quit listeners only
	 * store a code here and start the slide-out; doDialogButtonAction reads dialogButtonClickIndex
	 * once the dialog has left the screen. The more buttons call showMoreApp at once and store no
	 * code.
	 */
	private final int  DIALOG_COMPLETE_NEXTLEVEL_BUTTON_CLICK = 1;
	private final int  DIALOG_COMPLETE_PLAYAGAIN_BUTTON_CLICK = 2;
	private final int  DIALOG_COMPLETE_MORE_BUTTON_CLICK      = 3;
	private final int  DIALOG_GAMEOVER_PLAYAGAIN_BUTTON_CLICK = 4;
	private final int  DIALOG_GAMEOVER_QUIT_BUTTON_CLICK      = 5;
	private final int  DIALOG_GAMEOVER_MORE_BUTTON_CLICK      = 6;
	private int  dialogButtonClickIndex = 0;
	
	/**
	 * Chain scoring in challenge mode: each burst adds BASE_SCORE plus INCREASE_SCORE times the
	 * number of bursts already in the same chain, so a chain scores 10, 12, 14 and so on.
	 */
	private final int BASE_SCORE      = 10;
	private final int INCREASE_SCORE  = 2; 
	
	private ImageButtonActor backMenuButton;
	private ImageButtonActor prevLevelButton;
	private ImageButtonActor refreshButton;
	private ImageButtonActor nextLevelButton;
	private ImageButtonActor helpButtonB;        //帮助按钮，提示数为0的时候显示
	private CustomButtonActor helpButtonA;       //提示数不为0的时候显示
	/**
	 * Bottom-left corner of the grid in stage coordinates, set in createBubbleMatrix. Cell (i, j)
	 * spans x from matrix_offsetX+j*CELL_WIDTH and y from matrix_offsetY+i*CELL_HEIGHT, each 92 px
	 * wide.
	 */
	private float matrix_offsetX = 0;
	private float matrix_offsetY = 0;
	
	private Stage stage = null;
	private Resource resource = null;
	/**
	 * Indexed [row][col] with row 0 at the bottom. clearBubbleAndFoam sets every cell to null, so
	 * nothing may read it until initialBubbleMatrix fills it again.
	 */
	private Bubble[][] bubbleMatrix = null;
	
	private BubbleGame game = null;
	
	private Image background = null;
	private Image infoBg = null; //为了显示state及关卡信息的背景
	private Image levelPanelBgImage = null;
	private Image controlPanelBg = null; //操作面板的背景
	
	
	private Image levelPanel = null; //关卡面板
	private Label title = null;     
	private Image stateImage = null; //state:1 铜的奖杯
											   //state:2 金的奖杯
	private Label hintInfo = null;      //游戏过程中，用于推荐点第一个按钮的游戏指导信息
	private Image   bestTouchsLabel = null; //显示官方推荐的点击次数
	private Image   touchLabel = null;
	private Image   leftTouchLabel    = null; //显示剩余可点击次数 
	private Image   leftTouchLabelChallenge    = null; //显示剩余可点击次数 
	private Image   scoreLabel = null;
	private Image   highScoreLabel = null;
	
	private Image   levelText = null;
	private Label   bestTouchsCntText = null; //显示官方推荐的点击次数文字
	private Label   touchCntText = null;      //显示当前的点击次数文字
	private Label   leftTouchCntText = null;  //显示剩余可点击次数文字
	private Label   scoreText = null;  //显示分数文字
	private Label   highScoreText = null;  //显示最高分文字
		
	/**
	 * In puzzle mode initialLevelContext resets these from the level's maxTouch and minTouch. In
	 * challenge mode leftTouchCnt is set to 10 only by initial and otherwise carries over from one
	 * random level to the next.
	 */
	private int  touchCnt = 0; //当前点击次数
	private int  leftTouchCnt = 0;//剩余可点击的次数
	private int  bestTouchsCnt = 0;//最佳可点击的次数
	/**
	 * loadHintCount replaces this with the stored count, defaulting to 3, before any play.
	 */
	private int  hintCount = 3;  //可使用提示次数
	/**
	 * Number of bursts in the current chain. gameLoop sets it to 0 on every STATE_READY frame, so
	 * it only keeps growing while a cascade runs in STATE_FOAM_MOVE.
	 */
	private int successionCount = 0;
	
	private Image bubble1 = null;
	private Image bubble2 = null;
	private Image bubble3 = null;
	private Image bubble4 = null;
	private Image bubble5 = null;
	private Image bubble6 = null;
	
	/**
	 * One gray number per cell, shown with the hint panel. They are not stage actors; render draws
	 * them while bShowHint is set.
	 */
	private Label hintTextMatrix[][] = null;
	private HintPanel hintPanel = null; 
	private Array<Foam> foamList= null; 
	
	
	/**
	 * Covers the full stage width and the grid's height from matrix_offsetY; foamMove hides any
	 * foam that leaves it.
	 */
	private Rectangle bubbleMatrixRegion;
	private Dialog finishDialog = null;
	private Dialog gameOverDialog = null;
	
	/**
	 * Selects what gameLoop does each frame; every value is one of the GameState constants.
	 */
	private int gameState = GameState.STATE_FALL;

	private int curLevel = 0; //当前显示的关卡,取值为 1～30
	/**
	 * curStage is 0-based while curLevel is 1-based, so the index into Context.levelData is
	 * curStage*BubbleGame.STAGE_LEVELS + curLevel - 1.
	 */
	private int curStage = 0;
	
	private int score = 0;
	private int highScore = 0;

	/**
	 * In puzzle mode this holds the current 0-based level index as well; getHint reads the
	 * solution for this index in both modes.
	 */
	private int lastLevel = 0;  //无尽模式，则记录的是取的上一个随机关卡编号
	private Image mask = null;
	
    /**
     * render reads these flags: bShowHint draws the hint labels and panel, bShowDialogMask dims
     * the screen under the dialogs, and bShowMask draws the mask over everything, dialogs
     * included.
     */
    private boolean bShowHint = false;
    private boolean bShowMask = false;
    private boolean bShowDialogMask = false;
	
    /**
     * A grid touchDown clears this and touchUp sets it again, so one press can act on at most one
     * bubble and a second finger put down during a press is ignored.
     */
    private boolean pressUp = true;
    
    /**
     * Resting spot of finishDialog, read in createUi before any slide; both dialogs slide in until
     * they reach dialogPositionX.
     */
    private float dialogPositionX = 0;
    private float dialogPositionY = 0;
    
    /**
     * Frames still to wait before a queued dialog begins to slide in.
     */
    private int dialogDelayDisplayTime = 0;
    
	/**
	 * Builds the stage at the given virtual size with the background as its first actor, so
	 * everything added later draws over it. The mask, the control buttons, both dialogs,
	 * stateImage and the hint labels are never added to the stage: render draws them by hand and
	 * the stage listener hit-tests them.
	 */
	public MainScreen( Resource resource, float width, float height , BubbleGame game)
	{
		this.resource = resource;
		this.game = game;
		stage = new Stage( width, height, true);
		foamList = new Array<Foam>();
		
		background = new Image( resource.backgroundImage );    //背景
		background.setWidth( stage.getWidth() );
		background.setHeight( stage.getHeight() );
		stage.addActor( background );
		
		mask = new Image( resource.blank );//遮罩层，在显示关卡情况对话框的时候需要它，平时不显示
		mask.setWidth( stage.getWidth() );
		mask.setHeight( stage.getHeight() );
		// Black at 70% opacity, used both as the dialog backdrop and as the full-screen mask.
		mask.setColor( 0, 0, 0, 0.7f );
		
		// 创建UI
		createUi();
		// This call must come after createUi, because the grid offset is taken from
		// controlPanelBg's height. createHintMatrix must come after it in turn, because it places
		// its labels with those offsets.
		createBubbleMatrix();
		createHintMatrix();
		// The stage and its listener outlive each show, so the listener is registered once.
		registerClickListener();
	}
	/**
	 * Adds six copies of resource.bubble as scenery, each scaled by its own factor of the image
	 * size and placed at fixed fractions of the stage width and height, so the layout follows the
	 * stage size.
	 */
	private void createBackgroundBubble()
	{
		float width = stage.getWidth();
		float height = stage.getHeight();
		bubble1 = new Image( resource.bubble );
		bubble1.setWidth( resource.bubble.getRegionWidth() * 0.75f );
		bubble1.setHeight( resource.bubble.getRegionHeight() * 0.75f );
		bubble1.setX( 0.10f * width );
		bubble1.setY( 0.80f * height );
		stage.addActor( bubble1 );
		
		bubble2 = new Image( resource.bubble );
		bubble2.setWidth( resource.bubble.getRegionWidth() * 0.50f );
		bubble2.setHeight( resource.bubble.getRegionHeight() * 0.50f );
		bubble2.setX( width * 0.60f );
		bubble2.setY( 0.70f * height );
		stage.addActor( bubble2 );
		
		bubble3 = new Image( resource.bubble );
		bubble3.setWidth( resource.bubble.getRegionWidth() * 0.3f );
		bubble3.setHeight( resource.bubble.getRegionHeight() * 0.3f );
		bubble3.setX( 0.70f * width );
		bubble3.setY( 0.55f * height );
		stage.addActor( bubble3 );
		
		bubble4 = new Image( resource.bubble );
		bubble4.setWidth( resource.bubble.getRegionWidth() * 0.4f );
		bubble4.setHeight( resource.bubble.getRegionHeight() * 0.4f );
		bubble4.setX( width * 0.30f );
		bubble4.setY( height * 0.60f );
		stage.addActor( bubble4 );
		
		bubble5 = new Image( resource.bubble );
		bubble5.setWidth( resource.bubble.getRegionWidth() * 0.68f );
		bubble5.setHeight( resource.bubble.getRegionHeight() * 0.68f );
		bubble5.setX( 0.12f * width );
		bubble5.setY( 0.62f * height );
		stage.addActor( bubble5 );
		
		bubble6 = new Image( resource.bubble );
		bubble6.setWidth( resource.bubble.getRegionWidth() * 0.20f );
		bubble6.setHeight( resource.bubble.getRegionHeight() * 0.20f );
		bubble6.setX( 0.58f * width );
		bubble6.setY( 0.46f * height );
		stage.addActor( bubble6 );
		
	}
	private void createUi()
	{
		// 创建游戏信息显示面板，主要包括游戏状态显示（没满足进入下一关条件 或 已符合进入下一关条件），点击次数等信息
		float infoOffsetY = stage.getHeight() * 0.09f + CELL_HEIGHT* MATRIX_ROWS + 20.0f ;
		// infoOffsetY puts the info strip 20 px above the grid: the control panel is 0.09 of the
		// stage height and the grid 6*92 = 552 px, so on an 800 px high stage the strip starts at
		// 72+552+20 = 644 and ends at 716. infoBg itself is never added to the stage; its bounds
		// only anchor the labels placed below.
		infoBg = new Image( resource.blank );
		infoBg.setWidth( stage.getWidth() );
		infoBg.setHeight( stage.getHeight() * 0.09f );
		infoBg.setX( (stage.getWidth() - infoBg.getWidth() ) * 0.5f );
		infoBg.setY( infoOffsetY );
		infoBg.setColor( 0, 0, 1.0f, 0.8f);
		
		levelPanelBgImage = new Image( resource.levelChooseTitleBackTiao );
		levelPanelBgImage.setWidth( stage.getWidth() );
		levelPanelBgImage.setHeight( stage.getHeight() * 0.09f );
		// infoBg and this image both span the stage width, so the x worked out here is 0.
		levelPanelBgImage.setX( (stage.getWidth() - infoBg.getWidth() ) * 0.5f );
		levelPanelBgImage.setY( infoOffsetY );
		stage.addActor( levelPanelBgImage );
		
		controlPanelBg = new Image( resource.blank );
		controlPanelBg.setWidth( stage.getWidth() );
		controlPanelBg.setHeight( stage.getHeight() * 0.09f );
		controlPanelBg.setX( (stage.getWidth() - controlPanelBg.getWidth() ) * 0.5f );
		controlPanelBg.setY( 0.0f );
		controlPanelBg.setColor( 0, 0, 0, 0.4f);
		stage.addActor( controlPanelBg );
		
		levelPanel = new Image( resource.levelChooseTitleBackground );
		levelPanel.setWidth( stage.getWidth() * 0.45f );
		levelPanel.setHeight( stage.getHeight() * 0.1f );
		// updatePlayInfo resets levelPanel's width to 0.42 or 0.38 of the stage width per mode, so
		// the 0.45 here holds only until the first level loads.
		levelPanel.setX( controlPanelBg.getX() -7.0f );
		levelPanel.setY( infoOffsetY - levelPanel.getHeight() * 0.03f );
		stage.addActor( levelPanel );
		
		levelText = new Image( resource.levelText );
		levelText.setWidth( resource.levelText.getRegionWidth() );
		levelText.setHeight( resource.levelText.getRegionHeight() );
		levelText.setX( levelPanel.getX()  + levelPanel.getWidth() * 0.06f );
		levelText.setY( levelPanel.getY() + (levelPanel.getHeight() - levelText.getHeight() ) * 0.5f);
		stage.addActor( levelText );
		
		// updatePlayInfo replaces this text with the level number and moves the label to centre it
		// in the panel.
		title = new Label("1", new LabelStyle( resource.textFont, Color.WHITE) );
		title.setFontScale( 0.9f );
		title.setX( levelText.getX() + levelText.getWidth() * 0.6f );
		title.setY( levelPanel.getY() + (levelPanel.getHeight() - title.getTextBounds().height) * 0.35f );
		title.setWidth( ( levelPanel.getWidth() * 0.95f - levelText.getWidth() ) * 0.5f );
		stage.addActor( title );
		
		// 该label用于指导选择某个点
		hintInfo = new Label("<- touch", new LabelStyle( resource.textFont, Color.WHITE) );
	    // initialLevelContext hides this label, and bubbleFall moves it beside cell (3, 2) and
	    // shows it only on stage 0 level 1 of puzzle mode, so this position applies until then.
	    hintInfo.setX( stage.getWidth() * 0.5f + CELL_WIDTH);
	    hintInfo.setY( stage.getHeight() * 0.5f  - hintInfo.getTextBounds().height );
	    stage.addActor( hintInfo );
	    
		// 显示剩余可点击次数     leftTouchLabel 图片
		leftTouchLabel = new Image( resource.leftTouchLabel );
		leftTouchLabel.setWidth( resource.leftTouchLabel.getRegionWidth() );
		leftTouchLabel.setHeight( resource.leftTouchLabel.getRegionHeight() );
		leftTouchLabel.setX( levelPanel.getX() + levelPanel.getWidth() * 0.95f);
		leftTouchLabel.setY( infoBg.getY() + infoBg.getHeight() * 0.5f + leftTouchLabel.getHeight() * 0.2f );
		stage.addActor( leftTouchLabel );
		
		// A second copy of the same image, 0.8 of the panel width in. initial shows leftTouchLabel
		// in puzzle mode and this one in challenge mode, and updatePlayInfo moves leftTouchCntText
		// beside whichever is shown.
		leftTouchLabelChallenge = new Image( resource.leftTouchLabel );
		leftTouchLabelChallenge.setWidth( resource.leftTouchLabel.getRegionWidth() );
		leftTouchLabelChallenge.setHeight( resource.leftTouchLabel.getRegionHeight() );
		leftTouchLabelChallenge.setX( levelPanel.getX() + levelPanel.getWidth() * 0.8f);
		leftTouchLabelChallenge.setY( infoBg.getY() + infoBg.getHeight() * 0.5f + leftTouchLabelChallenge.getHeight() * 0.2f );
		stage.addActor( leftTouchLabelChallenge );
		
		// 显示剩余可点击次数       10  label
		leftTouchCntText = new Label("10", new LabelStyle( resource.textFont, Color.WHITE) );
		// No x is set here; updatePlayInfo places this label per mode.
		leftTouchCntText.setY( infoBg.getY() +  infoBg.getHeight() * 0.2f);
		leftTouchCntText.setFontScale(0.8f);
		stage.addActor( leftTouchCntText );
		
		// 显示当前点击次数     当前点击的次数  图片
		touchLabel = new Image( resource.touchLabel );
		touchLabel.setWidth( resource.touchLabel.getRegionWidth() );
		touchLabel.setHeight( resource.touchLabel.getRegionHeight() );
		touchLabel.setX(  infoBg.getWidth() * 0.78f ) ;
		touchLabel.setY( infoBg.getY() +  infoBg.getHeight() * 0.5f + touchLabel.getHeight() * 0.2f );
		stage.addActor( touchLabel );
		
		//显示当前的点击次数  label
		touchCntText = new Label("100", new LabelStyle( resource.textFont, Color.WHITE) );
		touchCntText.setX( touchLabel.getX() + touchLabel.getWidth() * 1.05f  );
		touchCntText.setY(infoBg.getY() +  infoBg.getHeight() * 0.41f  );
		touchCntText.setFontScale(0.8f);
		stage.addActor( touchCntText );
		
		// 显示官方推荐的点击次数   bestTouchLabel 图片
		bestTouchsLabel = new Image( resource.bestTouchLabel );
		bestTouchsLabel.setWidth( resource.bestTouchLabel.getRegionWidth() );
		bestTouchsLabel.setHeight( resource.bestTouchLabel.getRegionHeight() );
		bestTouchsLabel.setX( levelPanel.getX() + levelPanel.getWidth() * 0.95f );
		bestTouchsLabel.setY(infoBg.getY() + bestTouchsLabel.getHeight() * 0.15f);
		stage.addActor( bestTouchsLabel );
		
		//显示官方推荐的点击次数   label
		bestTouchsCntText = new Label("10", new LabelStyle( resource.textFont, Color.WHITE) );
		bestTouchsCntText.setX( bestTouchsLabel.getX() +  bestTouchsLabel.getWidth() * 1.03f );
		bestTouchsCntText.setY( infoBg.getY() - bestTouchsLabel.getHeight() * 0.3f );
		bestTouchsCntText.setFontScale(0.8f);
		stage.addActor( bestTouchsCntText );
		
		// 显示分数
		scoreLabel = new Image( resource.scoreLabel );
		scoreLabel.setWidth( resource.scoreLabel.getRegionWidth() );
		scoreLabel.setHeight( resource.scoreLabel.getRegionHeight() );
		scoreLabel.setX(  infoBg.getX() + infoBg.getWidth() * 0.70f + 15.0f) ;
		scoreLabel.setY( infoBg.getY() + infoBg.getHeight() * 0.5f + touchLabel.getHeight() * 0.2f  );
		stage.addActor( scoreLabel );
		
		scoreText = new Label("1000000", new LabelStyle( resource.textFont, Color.WHITE) );
		scoreText.setX( scoreLabel.getX() + scoreLabel.getWidth() * 1.00f);
		scoreText.setY( infoBg.getY() + infoBg.getHeight() * 0.41f  );
		scoreText.setFontScale(0.8f);
		stage.addActor( scoreText );
		
		// 显示纪录
		highScoreLabel = new Image( resource.highScoreLabel );
		highScoreLabel.setWidth( resource.highScoreLabel.getRegionWidth() );
		highScoreLabel.setHeight( resource.highScoreLabel.getRegionHeight() );
		highScoreLabel.setX( levelPanel.getX() + levelPanel.getWidth() * 0.80f );
		highScoreLabel.setY( infoBg.getY() + highScoreLabel.getHeight() * 0.15f );
		stage.addActor( highScoreLabel );
		
		highScoreText = new Label("1000000", new LabelStyle( resource.textFont, Color.WHITE) );
		highScoreText.setX( highScoreLabel.getX() + highScoreLabel.getWidth() * 1.02f );
		highScoreText.setY( infoBg.getY() - 5.0f );
		highScoreText.setFontScale(0.8f);
		stage.addActor( highScoreText );
		

		// 前一关按钮
		prevLevelButton = new ImageButtonActor( resource.roundButtonBgBlue,  resource.roundButtonBgBlue,  resource.roundButtonBgDeepBlue,
												resource.roundButtonBgGreen.getRegionWidth()*0.78f,  
										        resource.roundButtonBgGreen.getRegionWidth()*0.78f, 
										        resource.prevButtonIcon  );
		// The round buttons are all sized from roundButtonBgGreen's width times 0.78 and centred
		// on the control panel's middle line; refresh and next are each placed from the right edge
		// of the button before them.
		prevLevelButton.setCenterPosition(	controlPanelBg.getX() + controlPanelBg.getWidth() * 0.28f + prevLevelButton.getWidth()*0.1f,
										controlPanelBg.getY() + controlPanelBg.getHeight()*0.5f   );
		prevLevelButton.setIconSize( prevLevelButton.getWidth() * 0.7f, prevLevelButton.getHeight() *0.7f );
		// Since the button is not a stage actor, this listener runs only when the stage listener
		// forwards a touch with fire; prevLevel itself refuses to go below stage 0 level 1.
		prevLevelButton.addListener( new ClickListener() {
		@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "prevLevel button click");
				prevLevel();
				super.touchUp(event, x, y, pointer, button);
			}
		});

		// 重新开始按钮
		refreshButton = new ImageButtonActor( resource.roundButtonBgBlue,  resource.roundButtonBgBlue,  resource.roundButtonBgBlue,
											resource.roundButtonBgGreen.getRegionWidth() *0.78f,
											resource.roundButtonBgGreen.getRegionWidth() *0.78f, 
									        resource.retryIcon );
		refreshButton.setCenterPosition(   prevLevelButton.getX() + prevLevelButton.getWidth() + refreshButton.getWidth()*0.3f,
										controlPanelBg.getY() + controlPanelBg.getHeight()*0.5f   );
		refreshButton.setIconSize( refreshButton.getWidth() * 0.7f, refreshButton.getHeight() *0.7f );
		refreshButton.addListener( new ClickListener() {
		@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "refresh button click");
				replay();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		// 下一关按钮
		nextLevelButton = new ImageButtonActor(	resource.roundButtonBgBlue,  resource.roundButtonBgBlue,  resource.roundButtonBgDeepBlue,
											resource.roundButtonBgGreen.getRegionWidth()*0.78f,
											resource.roundButtonBgGreen.getRegionWidth()*0.78f, 
									        resource.nextButtonIcon );
		nextLevelButton.setCenterPosition( refreshButton.getX() + refreshButton.getWidth() + nextLevelButton.getWidth()*0.3f,
										controlPanelBg.getY() + controlPanelBg.getHeight()*0.5f );
		nextLevelButton.setIconSize( nextLevelButton.getWidth() * 0.7f, nextLevelButton.getHeight() *0.7f );
		nextLevelButton.addListener( new ClickListener() {
		@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "nextLevel button click");
				nextLevel();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		// helpButtonA and helpButtonB sit in the same spot at the right end of the control panel
		// and run the same logic; updateHintCountText keeps one of them visible, A with the count
		// while hints remain and B at zero.
		helpButtonA = new  CustomButtonActor(	resource.rectButtonBgHint, resource.rectButtonBgHint,  resource.rectButtonBgHint,
											resource.rectButtonBgHint.getRegionWidth(),
											resource.rectButtonBgHint.getRegionHeight(),    
											resource.textFont,  Color.WHITE,
											resource.hintText );
	 
		helpButtonA.setCenterPosition( stage.getWidth() - helpButtonA.getWidth() * 0.45f, 
										controlPanelBg.getY() + controlPanelBg.getHeight()*0.44f   );
		helpButtonA.setText( "3" );
		helpButtonA.setIconSize( resource.hintText.getRegionWidth() * 1.7f, resource.hintText.getRegionHeight() *1.7f );
		helpButtonA.addListener( new ClickListener() {
		@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "help button click");
				super.touchUp(event, x, y, pointer, button);
				// 提示数不为0的时候
				if( hintCount > 0 ) 
				{
					// The count is lowered and flushed to preferences before the hint appears, so
					// a spent hint stays spent.
					hintCount--;
					updateHintCountText( true );
					getHint();
				}
				else
				{ 
					// Asks the game for more hints; any that are granted come back through
					// addHint, which saves and redisplays the count.
					getMoreHint();
				}
			}
		});

		helpButtonB = new ImageButtonActor(	resource.rectButtonBgBlue, resource.rectButtonBgBlue,  resource.rectButtonBgBlue,
				resource.rectButtonBgBlue.getRegionWidth(),
				resource.rectButtonBgBlue.getRegionHeight(),
				resource.gethintText );
		helpButtonB.setCenterPosition( stage.getWidth() - helpButtonB.getWidth() * 0.45f,
						controlPanelBg.getY() + controlPanelBg.getHeight()*0.47f   );
		helpButtonB.setIconSize( resource.gethintText.getRegionWidth() *0.8f , resource.gethintText.getRegionHeight() *0.8f );
		helpButtonB.addListener( new ClickListener() {
		@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "help button click");
				super.touchUp(event, x, y, pointer, button);
				// 提示数不为0的时候
				if( hintCount > 0 ) 
				{
					// Same handling as helpButtonA, so a tap behaves alike whichever button is
					// showing.
					hintCount--;
					updateHintCountText( true );
					getHint();
				}
				else
				{ 
					getMoreHint();
				}
			}
		})	;
		// 退出到主菜单的按钮
		backMenuButton = new ImageButtonActor(	resource.roundButtonBgGreen,  resource.roundButtonBgGreen,  resource.roundButtonBgGreen,
											resource.roundButtonBgGreen.getRegionWidth() * 0.78f,
											resource.roundButtonBgGreen.getRegionHeight()* 0.78f, 
									        resource.backButtonIcon );
		backMenuButton.setCenterPosition( 	controlPanelBg.getX() + controlPanelBg.getWidth() * 0.01f + prevLevelButton.getWidth() * 0.45f,
										controlPanelBg.getY() + controlPanelBg.getHeight()*0.5f   );
		backMenuButton.setIconSize( resource.backButtonIcon.getRegionWidth() *0.99f , resource.backButtonIcon.getRegionHeight() *0.99f );
		// Puzzle mode returns to level selection and challenge mode to the main menu; both paths
		// hide finishDialog and clear the grid before handing over to the game.
		backMenuButton.addListener( new ClickListener() {
		@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if( Context.model == Context.PUZZLE )
				{
					backToLevelChooseScreen();
				}
				else
				{
					backToMainMenuScreen();
				}
			}
		});
		
		// 关卡状态图片，包含没过，铜的奖杯，金的奖杯三种状态
		stateImage = new Image();
		stateImage.setWidth( resource.iconLevelPassedSmall.getRegionWidth() );
		stateImage.setHeight( resource.iconLevelPassedSmall.getRegionHeight() );
		stateImage.setX( levelPanel.getWidth()*0.7f  );
		stateImage.setY( levelPanel.getY() ) ;
		
		// Both dialogs start hidden. Their button listeners set dialogButtonClickIndex and
		// STATE_DIALOG_MOVEOUT instead of acting, so the chosen action runs from
		// doDialogButtonAction only after the slide-out ends.
		finishDialog = new Dialog( resource, stage.getWidth(), stage.getHeight() );
		finishDialog.setVisible( false );// 刚进入游戏的时候不显示

		
		finishDialog.getCompleteNextLevelButton().addListener( new ClickListener() {
				@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						Gdx.app.log("Bubble", "next level button touch up");
						super.touchUp(event, x, y, pointer, button);
						dialogButtonClickIndex = DIALOG_COMPLETE_NEXTLEVEL_BUTTON_CLICK;
						gameState = GameState.STATE_DIALOG_MOVEOUT;
						if( Context.soundEnabled )
						{
							resource.passLevelSound.stop();
							resource.passLevelSound.play();
						}
					}
					});
		
		finishDialog.getCompletePlayAgainButton().addListener( new ClickListener() {
				@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
						dialogButtonClickIndex = DIALOG_COMPLETE_PLAYAGAIN_BUTTON_CLICK;
						gameState = GameState.STATE_DIALOG_MOVEOUT;
						if( Context.soundEnabled )
						{
							resource.passLevelSound.stop();
							resource.passLevelSound.play();
						}
					}
					});
		
		// Calls showMoreApp at once and leaves the dialog where it is; gameState and the stored
		// code are untouched.
		finishDialog.getCompleteMoreButton().addListener( new ClickListener() {
			@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					Gdx.app.log("Bubble", "more game button touch up");
					game.showMoreApp();
					if( Context.soundEnabled )
					{
						resource.passLevelSound.stop();
						resource.passLevelSound.play();
					}
				}
				}); 
		
		// Read before any slide moves the dialog, so this is where both dialogs come to rest;
		// resetDialogPosition moves them off screen to the left before each entry.
		dialogPositionX = finishDialog.getX();
		dialogPositionY = finishDialog.getY();
		
		hintPanel = new HintPanel( resource.blank, resource.textFont, 0, 0.08f* stage.getHeight(), stage.getWidth(), 0.036f* stage.getHeight() );
		
		gameOverDialog = new Dialog( resource, stage.getWidth(), stage.getHeight() );
		gameOverDialog.setVisible( false );
		gameOverDialog.getGameoverPlayAgainButton().addListener( new ClickListener() {
			@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					Gdx.app.log("Bubble", "play again button touch up");
					super.touchUp(event, x, y, pointer, button);
					dialogButtonClickIndex = DIALOG_GAMEOVER_PLAYAGAIN_BUTTON_CLICK;
					if( Context.soundEnabled )
					{
						resource.passLevelSound.stop();
						resource.passLevelSound.play();
					}
					gameState = GameState.STATE_DIALOG_MOVEOUT;
				}
				});	
		
		gameOverDialog.getGameoverQuitButton().addListener( new ClickListener() {
			@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					
					dialogButtonClickIndex = DIALOG_GAMEOVER_QUIT_BUTTON_CLICK;
					if( Context.soundEnabled )
					{
						resource.passLevelSound.stop();
						resource.passLevelSound.play();
					}
					gameState = GameState.STATE_DIALOG_MOVEOUT;
				}
				});
		
		gameOverDialog.getGameoverMoreButton().addListener( new ClickListener() {
			@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					Gdx.app.log("Bubble", "more game button touch up");
					game.showMoreApp();
				}
				});
	}
	
	/*
	 * 对话面板的显示、隐藏，都有入场、离场的效果，所以需要一个接口使对话面板到达屏幕之外
	 */
	private void resetDialogPosition()
	{	
		// Placing each dialog its own width plus 10 px left of 0 puts it fully off screen;
		// dialogMoveInAnimation then slides it right.
		finishDialog.setX( -10 -finishDialog.getWidth() ); 
		gameOverDialog.setX( -10 -gameOverDialog.getWidth() );
		
		// 延迟若干帧后对话框再入场
		dialogDelayDisplayTime = 20;
		
		if( Context.soundEnabled )
		{
			resource.passLevelSound.stop();
			resource.passLevelSound.play();
		}
	}
	/*
	 *  通关对话框、游戏结束对话框入场的动画
	 */
	private void  dialogMoveInAnimation() 
	{       
		// The first 20 calls after resetDialogPosition only count down. Then each call moves the
		// visible dialog 15 px right; a dialog 480 px wide resting at x 0 starts at -490, needs 33
		// steps to reach 5, and the next call snaps it to 0 and ends the move-in.
		if( 0 < dialogDelayDisplayTime )
		{
			dialogDelayDisplayTime--;
			return;
		}
		else
		{
			float x = 0;
			float stepDis = 15.0f;
			
			if( finishDialog.isVisible() ) 
			{
				x = finishDialog.getX();
				float moveEnd = dialogPositionX;
				if( x < moveEnd  ) 
				{
					finishDialog.setX( x+stepDis );
				}
				else 
				{
					finishDialog.setX( moveEnd );
					// STATE_FINISH and STATE_GAME_OVER have no case in gameLoop, so the dialog stays
					// put until a button sets STATE_DIALOG_MOVEOUT.
					gameState = GameState.STATE_FINISH; // 通关对话框 弹出结束
				}
				// The dim flag is set on every frame of the slide, so the backdrop appears as soon
				// as the dialog starts moving.
				showDialogMask( true );
			}
			
			if( gameOverDialog.isVisible() )
			{
				x = gameOverDialog.getX();
				float moveEnd = dialogPositionX;
				
				if( x < moveEnd  ) 
				{
					gameOverDialog.setX( x+stepDis );
				}
				else 
				{
					gameOverDialog.setX( moveEnd );
					gameState = GameState.STATE_GAME_OVER; // game over对话框 弹出结束
				}
				
				showDialogMask( true );
			}
		}
	}
	/**
	 * Slides the visible dialog right 15 px per frame until it passes the stage width plus 10,
	 * then runs the stored action. That action hides the dialog, which stops further moves; the
	 * reload actions reset gameState to STATE_FALL through initialLevelContext, and the quit
	 * actions hand control to the game.
	 */
	private void  dialogMoveOutAnimation( )
	{
		float x = 0;
		float stepDis = 15.0f;
		
		if( finishDialog.isVisible() ) 
		{
			x = finishDialog.getX();
			float moveEnd = stage.getWidth() +  10;
			if( x < moveEnd  ) 
			{
				finishDialog.setX( x + stepDis  );
			}
			else 
			{
				finishDialog.setX( stage.getWidth() +  10 );
				doDialogButtonAction();
			}
		}
		
		if( gameOverDialog.isVisible() )
		{
			x = gameOverDialog.getX();
			float moveEnd = stage.getWidth() +  10;
			
			if( x < moveEnd  ) 
			{
				gameOverDialog.setX( x+stepDis );
			}
			else 
			{
				gameOverDialog.setX( stage.getWidth()+10 );
				doDialogButtonAction();
			}
		}
	}
	/**
	 * Each case hides its dialog and the dim flag before acting, so the new level or screen starts
	 * without a backdrop. The two more codes do nothing here because their buttons acted when
	 * tapped.
	 */
	private void doDialogButtonAction()
	{
		switch( dialogButtonClickIndex )
		{
			case DIALOG_COMPLETE_NEXTLEVEL_BUTTON_CLICK:
				finishDialog.setVisible( false ); 
				showDialogMask( false );
				if( Context.model == Context.PUZZLE ) 
				{
					nextLevel();
				}
				else
				{
					initial();
				}
				break;
			case DIALOG_COMPLETE_PLAYAGAIN_BUTTON_CLICK:
				finishDialog.setVisible( false ); 
				showDialogMask( false );
				if( Context.model == Context.PUZZLE )
				{
					replay();
				}
				else
				{
					backToMainMenuScreen();
				}
				break;
			case DIALOG_COMPLETE_MORE_BUTTON_CLICK:
				break;
			case DIALOG_GAMEOVER_PLAYAGAIN_BUTTON_CLICK:
				gameOverDialog.setVisible( false );
				showDialogMask( false );
				if( Context.model == Context.PUZZLE )
				{
					replay();
				}
				else
				{
					// In challenge mode play again clears the old grid and calls initial, which
					// resets score, record and touches for a fresh run.
					clearBubbleAndFoam();
					initial();
				}
				
				break;
			case DIALOG_GAMEOVER_QUIT_BUTTON_CLICK:
		
				gameOverDialog.setVisible( false );
				showDialogMask( false );
				if(  Context.model == Context.PUZZLE )
				{
					backToLevelChooseScreen();
				}
				else
				{
					backToMainMenuScreen();
				}
				break;
			case DIALOG_GAMEOVER_MORE_BUTTON_CLICK:
				break;
			default:
				break;
		}
	}

	/**
	 * With bSaved it also writes the count under PreferenceKeys.HINT_COUNT in the "Bubble"
	 * preferences and flushes; loadHintCount passes false because it has just read that value.
	 */
	private void updateHintCountText( boolean bSaved )
	{
		if( hintCount > 0 )
		{
			helpButtonA.setText( String.format("%d", hintCount));
			helpButtonA.setVisible( true );
			helpButtonB.setVisible( false );
		}
		else
		{
			helpButtonA.setVisible( false );
			helpButtonB.setVisible( true );
		}
		if( bSaved )
		{
			Preferences preference = Gdx.app.getPreferences("Bubble"); 
		    preference.putInteger(PreferenceKeys.HINT_COUNT, hintCount );
		    preference.flush();
		}
	}
	private void getMoreHint()
	{
		game.getMoreHint();
	}
	/**
	 * Centres the grid across the stage and sets its base on top of controlPanelBg; on a stage 480
	 * px wide, matrix_offsetX = (480-460)/2 = 10. The bubbles are created per level in
	 * initialBubbleMatrix.
	 */
	private void createBubbleMatrix()
	{
		bubbleMatrix = new Bubble[MATRIX_ROWS][MATRIX_COLS];
		
		matrix_offsetX = (stage.getWidth() - MATRIX_COLS*CELL_WIDTH)*0.5f;
		matrix_offsetY = controlPanelBg.getHeight(); 
		
		bubbleMatrixRegion = new Rectangle(0,  matrix_offsetY, stage.getWidth(), MATRIX_ROWS*CELL_HEIGHT );
	}
	
	private void createHintMatrix()
	{	
		// Each label sits in its cell's upper right at 0.6 of the cell size. As an example of the
		// numbering, row 5 col 0 gets 1 and row 0 col 4 gets 5*5+4+1 = 30.
		hintTextMatrix = new Label[MATRIX_ROWS][MATRIX_COLS];
		
		for( int i = 0; i < MATRIX_ROWS; i++)
		{
			for( int j = 0; j < MATRIX_COLS; j++)
			{
				// 编号从屏幕最上面一行开始，同一行从左往右依次增大
				hintTextMatrix[i][j]  = new Label(String.valueOf((MATRIX_ROWS-i-1)*MATRIX_COLS+j+1), new LabelStyle( resource.textFont, Color.GRAY));
				hintTextMatrix[i][j].setFontScale(0.7f);
				hintTextMatrix[i][j].setX( matrix_offsetX+j*CELL_WIDTH+CELL_WIDTH *0.60f );
				hintTextMatrix[i][j].setY( matrix_offsetY+ i*CELL_HEIGHT+ CELL_HEIGHT*0.60f );
			}
		}
	}
	/**
	 * Builds a new Bubble for every cell from the item codes of levelData(level). Only row
	 * MATRIX_ROWS-1 is made visible because it already sits in its slot; bubbleFall makes each
	 * lower row visible when it starts to move.
	 */
	private void initialBubbleMatrix( int level)
	{
		int state = Bubble.STATE_BLUE;
		
		for( int i = 0; i < MATRIX_ROWS ; i++)
		{
			for( int j = 0 ; j < MATRIX_COLS; j++)
			{
				state = Bubble.STATE_BLUE;
				// Item i*MATRIX_COLS + j fills row i from the bottom. Codes map 0 to BREAK (blank),
				// 1 to BLUE, 2 to GREEN, 3 to YELLOW and 4 to RED. Any other code gives BLUE.
				switch( Context.levelData.get(level).items.get( i*MATRIX_COLS+j ).intValue() )
				{
				case 0:     //空白地块
					state = Bubble.STATE_BREAK;
					break;
				case 1:
					state = Bubble.STATE_BLUE;
					break;
				case 2:
					state = Bubble.STATE_GREEN;
					break;
				case 3:
					state = Bubble.STATE_YELLOW;
					break;
				case 4:
					state = Bubble.STATE_RED;
					break;
				default:
					break;
				}
				
				bubbleMatrix[i][j] = new Bubble( resource, CELL_WIDTH, CELL_HEIGHT, state );
				// 所有气泡先放在最上面一行的位置，之后逐行下落
				bubbleMatrix[i][j].setPosition( matrix_offsetX+j*CELL_WIDTH+CELL_WIDTH *0.5f, 
						matrix_offsetY+(MATRIX_ROWS-1)*CELL_HEIGHT+CELL_HEIGHT*0.5f  );
				
				bubbleMatrix[i][j].setVisible( false );
				stage.addActor( bubbleMatrix[i][j] );
				
				if( i == MATRIX_ROWS-1 )
				{
					bubbleMatrix[i][j].setVisible( true );
				}
			}
		}
	}
	/**
	 * Removes the grid bubbles and the foams from the stage, then nulls every cell and empties
	 * foamList. removeValue with false compares by equals. Callers must rebuild the grid through
	 * initialLevelContext before gameLoop or the touch handler reads bubbleMatrix again.
	 */
	private void clearBubbleAndFoam()
	{
		for( int i = 0; i < MATRIX_ROWS; i++)
		{
			for( int j = 0; j < MATRIX_COLS; j++)
			{
				stage.getActors().removeValue( bubbleMatrix[i][j], false);
			}
		}
		
		for( int i = 0; i < foamList.size; i++ )
		{
			stage.getActors().removeValue( foamList.get( i ), false);
		}
		
		for( int i = 0; i < MATRIX_ROWS; i++)
		{
			for( int j = 0; j < MATRIX_COLS; j++)
			{
				bubbleMatrix[i][j]= null;
			}
		}
		
		foamList.clear();
	}
	private void nextLevel()
	{
		// In puzzle mode nothing happens when no level follows. In challenge mode curLevel only
		// counts levels reached in this run, and initialLevelContext picks a random level without
		// using it.
		if( Context.model == Context.PUZZLE )
		{
   
				// curStage*STAGE_LEVELS + curLevel equals the current index plus one, so the test
				// passes only when a following level exists in levelData.
				if( curStage*BubbleGame.STAGE_LEVELS + curLevel < Context.levelData.size  )
				{
					// curLevel wraps to 1 of the next stage once it passes STAGE_LEVELS; with 30
					// levels per stage, stage 0 level 30 becomes stage 1 level 1, which is index
					// 30.
					++curLevel;
					if( curLevel > BubbleGame.STAGE_LEVELS )
					{
						curLevel = 1;
						++curStage;  //进入下一个  面
					}
					clearBubbleAndFoam();
					initialLevelContext();
				}
		}
		else
		{
			++curLevel;
			if( Context.soundEnabled )
			{
				resource.passLevelSound.stop();
				resource.passLevelSound.play();
			}
			clearBubbleAndFoam();
			initialLevelContext();
		}
	}
	/**
	 * Steps back one level, wrapping from level 1 of a stage to level STAGE_LEVELS of the stage
	 * before. On stage 0 level 1 nothing happens; updateLevelContextDisplayInfo also disables the
	 * button there.
	 */
	private void prevLevel()
	{
		if( curLevel > 1 || curStage > 0 )
		{
			--curLevel;
			if( curLevel < 1)
			{
				--curStage;    //进入到上一面 
				curLevel = BubbleGame.STAGE_LEVELS ;
			}
			if( Context.soundEnabled )
			{
				resource.passLevelSound.stop();
				resource.passLevelSound.play();
			}
			clearBubbleAndFoam();
			initialLevelContext();
			
		}
	}
	/**
	 * Rebuilds the current level from its data and resets its touch counts, with the level-change
	 * sound.
	 */
	private void replay()
	{
		if( Context.soundEnabled )
		{
			resource.passLevelSound.stop();
			resource.passLevelSound.play();
		}
		clearBubbleAndFoam();
		initialLevelContext();
	}
	/**
	 * Hands the hint panel the solution sequence of levelData(lastLevel) with the grid size; the
	 * labels and panel stay on screen until initialLevelContext clears bShowHint.
	 */
	private void getHint()
	{  //这里是拿提示的时候的处理
		
		hintPanel.setHintSeq( Context.levelData.get( lastLevel).solutionSeq, MATRIX_ROWS, MATRIX_COLS );
		bShowHint = true;
		
	}
	/**
	 * highScore follows score upward in memory only; writing it out is left to the fail and finish
	 * paths through game.saveHighScore.
	 */
	private void addScore( int scoreIncrement  )
	{
		score += scoreIncrement;
		if( score > highScore )
		{
			highScore = score;
		}
		scoreText.setText( String.format("%d", score) );
		highScoreText.setText( String.format("%d", highScore));
	}
	/**
	 * Called by createFoam when a chain is long enough to earn an extra touch.
	 */
	private void addLeftTouch( int leftTouchIncrement)
	{
		leftTouchCnt += leftTouchIncrement;
		leftTouchCntText.setText( String.format("%d", leftTouchCnt) ); 
	}

	// 更新关卡相关信息显示
	private void updateLevelContextDisplayInfo()
	{
		// levelStateLists is indexed by stage and then by 0-based level, hence curLevel-1.
		if( Context.model == Context.PUZZLE )
		{
			// 更新关卡状态显示
			LevelState levelState =  Context.levelStateLists.get(curStage).get(curLevel-1);
			if( levelState.state == LevelState.STATE_PASSED )
			{
				stateImage.setDrawable( new TextureRegionDrawable(resource.iconLevelPassedSmall ));
				stateImage.setVisible( true );
			}
			else if( levelState.state == LevelState.STATE_PERFECT )
			{
				stateImage.setDrawable( new TextureRegionDrawable(resource.iconLevelPerfectedSmall ));
				stateImage.setVisible( true );
			}
			else
			{
				stateImage.setVisible( false );
			}
		}
			
		// 更新前一关按钮，第一关的时候，前一关按钮是disabled状态的
		if( Context.model == Context.PUZZLE )
		{
			if( curLevel <= 1 && curStage <= 0 )
			{
				prevLevelButton.setTouchable( Touchable.disabled );
				prevLevelButton.setState( ImageButtonActor.BUTTON_DISABLED );
				prevLevelButton.setColor( Color.GRAY );
			}
			else
			{
				prevLevelButton.setTouchable( Touchable.enabled );
				prevLevelButton.setState( ImageButtonActor.BUTTON_UP );
				prevLevelButton.setColor( Color.WHITE );
			}
		}
		else
		{
			prevLevelButton.setTouchable( Touchable.disabled );
			prevLevelButton.setState( ImageButtonActor.BUTTON_DISABLED );
			prevLevelButton.setColor( Color.GRAY );
		}
		
		
		// 更新下一关按钮，最后一关或下一关未解锁的时候，下一关按钮是disabled状态的
		if( Context.model == Context.PUZZLE )
		{
			// Next is enabled only when a following level exists and is not locked. In endless
			// mode it is always enabled.
			if( curStage*BubbleGame.STAGE_LEVELS + curLevel < Context.levelData.size )
			{
				LevelState state = null;
				// The following level is index curLevel in the same stage's list, or index 0 of
				// the next stage when curLevel is the last of its stage.
				if( curLevel < BubbleGame.STAGE_LEVELS )
				{
					state = Context.levelStateLists.get(curStage).get(curLevel);
				}
				else
				{
					state = Context.levelStateLists.get( curStage+ 1 ).get(0);
				}
				
				if( state.state != LevelState.STATE_LOCKED ) 
				{
					nextLevelButton.setTouchable( Touchable.enabled );
					nextLevelButton.setState( ImageButtonActor.BUTTON_UP );
					nextLevelButton.setColor( Color.WHITE );
				}
				else
				{
					nextLevelButton.setTouchable( Touchable.disabled );
					nextLevelButton.setState( ImageButtonActor.BUTTON_DISABLED );
					nextLevelButton.setColor( Color.GRAY);
				}
			}
			else
			{
				nextLevelButton.setTouchable( Touchable.disabled );
				nextLevelButton.setState( ImageButtonActor.BUTTON_DISABLED );
				nextLevelButton.setColor( Color.GRAY);
			}
		}
		else
		{
			nextLevelButton.setTouchable( Touchable.enabled );
			nextLevelButton.setState( ImageButtonActor.BUTTON_UP );
			nextLevelButton.setColor( Color.WHITE );
		}
	}

	/**
	 * Refreshes the counters for the current mode and re-lays out the title. The title's x centres
	 * its text between levelText's right edge and 80% of levelPanel's width: with a 160 px visible
	 * width, a 60 px levelText and a 20 px number, it sits 40 px right of levelText.
	 */
	private void updatePlayInfo()
	{
		if( Context.model == Context.PUZZLE )
		{
			// Puzzle mode shows the global level number across stages, stage*STAGE_LEVELS +
			// curLevel.
			title.setText( String.format("%d", curStage*BubbleGame.STAGE_LEVELS+curLevel));
			leftTouchCntText.setText(String.format("%d", leftTouchCnt));
			bestTouchsCntText.setText( String.format("%d", bestTouchsCnt ));
			touchCntText.setText( String.format("%d", touchCnt ) );
			
			levelPanel.setWidth( stage.getWidth() * 0.42f );
			levelPanel.invalidate();
			// 字符在level panel 中居中显示
			float levelPanelVisibleWidth = levelPanel.getWidth() *0.80f;
			title.setX( levelText.getX() + levelText.getWidth() + (levelPanelVisibleWidth - levelText.getWidth() - title.getTextBounds().width ) *0.5f );
			leftTouchCntText.setFontScale(0.8f);
			leftTouchCntText.setX( leftTouchLabel.getX() + leftTouchLabel.getWidth()*1.02f);
			leftTouchCntText.setY( infoBg.getY() + infoBg.getHeight() * 0.40f );
		}
		else
		{
			// Challenge mode shows curLevel, the number of levels reached in this run.
			title.setText( String.format("%d", curLevel));
			leftTouchCntText.setText(String.format("%d", leftTouchCnt));
			scoreText.setText( String.format("%d", score) );
			highScoreText.setText( String.format("%d", highScore) );
			
			levelPanel.setWidth( stage.getWidth() * 0.38f );
			levelPanel.invalidate();
			// 字符在level panel 中居中显示
			float levelPanelVisibleWidth = levelPanel.getWidth() *0.80f;
			title.setX( levelText.getX() + levelText.getWidth() + (levelPanelVisibleWidth - levelText.getWidth() - title.getTextBounds().width ) *0.5f );
			
			leftTouchCntText.setFontScale(0.8f);
			leftTouchCntText.setX( leftTouchLabelChallenge.getX() + leftTouchLabelChallenge.getWidth()*0.98f);
			leftTouchCntText.setY( infoBg.getY() + infoBg.getHeight() * 0.41f );
		}
	}
	
	/**
	 * Hides finishDialog and clears the grid before handing over, so no old bubbles or foams stay
	 * on the stage when this screen is shown again.
	 */
	public void backToLevelChooseScreen()
	{
		finishDialog.setVisible( false );

		clearBubbleAndFoam();
		game.backToLevelChooseScreen();
	}
	public void backToMainMenuScreen()
	{
		// Same cleanup as backToLevelChooseScreen before returning to the main menu.
		finishDialog.setVisible( false );
		clearBubbleAndFoam();
		game.backToMainMenuScreen();
	}

	// 初始化或者重新开始一个新的关卡
	private void initialLevelContext()
	{
		int level = 0;
		bShowHint = false;
		pressUp = true;
		hintInfo.setVisible( false ); // Hint信息，在游戏刚开始的时候显示，来指导玩家，第一次玩的时候应该点哪个点
		
		if( Context.model != Context.PUZZLE )
		{  //无尽模式下
			int tmpLevel = 0;
			// The random pick runs from 4 to size-1 inclusive and is repeated until it differs
			// from the previous level, so the first four entries never come up in challenge mode
			// and no level is played twice in a row.
			tmpLevel = MathUtils.random( 4, Context.levelData.size-1 ); 
			while( tmpLevel == lastLevel)
			{
				tmpLevel = MathUtils.random( 4, Context.levelData.size-1 );
			}
			lastLevel = tmpLevel;
			level = lastLevel;
		}
		else 
	 	{
			//关卡模式下
			level = curStage*BubbleGame.STAGE_LEVELS + curLevel -1 ;
			lastLevel = level;
	 	}
		initialBubbleMatrix( level );
	 	
		// Only puzzle mode resets the touch counts here; challenge mode keeps leftTouchCnt from
		// the level before.
		if( Context.model == Context.PUZZLE )
		{
			leftTouchCnt = Context.levelData.get( level ).maxTouch;
			touchCnt = 0;
			bestTouchsCnt =  Context.levelData.get( level ).minTouch;
		} 
	 	updateLevelContextDisplayInfo();
	 	updatePlayInfo();
	 	
	 	gameState = GameState.STATE_FALL; //初始状态是 气泡下落状态
	}
	private void loadHintCount()
	{
		// A missing key gives the default of 3; the count is shown without being written back.
		Preferences preference = Gdx.app.getPreferences("Bubble");
        hintCount =  preference.getInteger( PreferenceKeys.HINT_COUNT, 3 );
        updateHintCountText( false );
	}
	/**
	 * One listener on the whole stage handles every touch. The buttons and dialogs are not stage
	 * actors, so it hit-tests them by hand and forwards the event with fire so their own
	 * ClickListeners run. While a dialog is visible only that dialog's buttons and the back button
	 * respond; otherwise control buttons are tested before the grid. Button hits return false,
	 * while grid-area touches return true so this listener also gets the touchUp that resets
	 * pressUp.
	 */
	private void registerClickListener()
	{
		stage.addListener( new ClickListener(){
			@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = true;
					
					if( finishDialog.isVisible() )
					{
						if( finishDialog.IsNextLevelButtonHit( x, y, Dialog.DIALOG_MODEL_FINISH ) )
						{
							Gdx.app.log("Bubble", "finishDialog.IsNextLevelButtonHit");
							finishDialog.getCompleteNextLevelButton().fire( event );
							result = false;
						}
						else if( finishDialog.IsPlayAgainButtonHit( x, y, Dialog.DIALOG_MODEL_FINISH ) )
						{
							finishDialog.getCompletePlayAgainButton().fire( event );
							result = false;
						}
						else if( finishDialog.IsMoreGameButtonHit( x, y, Dialog.DIALOG_MODEL_FINISH ) )
						{
							finishDialog.getCompleteMoreButton().fire( event );
							result = false;
						}
						else if( isHit( backMenuButton, x, y ) )
						{	
							backMenuButton.fire( event );
							result = false;
						}
						else
						{
							result = super.touchDown(event, x, y, pointer, button);
						}
					}
					else if( gameOverDialog.isVisible() )
					{
						// On the game-over dialog a hit reported by IsNextLevelButtonHit fires the
						// play-again button and one reported by IsPlayAgainButtonHit fires quit.
						if( gameOverDialog.IsNextLevelButtonHit( x, y, Dialog.DIALOG_MODEL_GAMEOVER ) )
						{
							Gdx.app.log("Bubble", "gameOverDialog.IsNextLevelButtonHit");
							gameOverDialog.getGameoverPlayAgainButton().fire( event );
							result = false;
						}
						else if( gameOverDialog.IsPlayAgainButtonHit( x, y, Dialog.DIALOG_MODEL_GAMEOVER ) )
						{
							gameOverDialog.getGameoverQuitButton().fire( event );
							result = false;
						}
						else if( gameOverDialog.IsMoreGameButtonHit( x, y, Dialog.DIALOG_MODEL_GAMEOVER ) )
						{
							gameOverDialog.getGameoverMoreButton().fire( event );
							result = false;
						}
						else if( isHit( backMenuButton, x, y ) )
						{	
							backMenuButton.fire( event );
							result = false;
						}
						else
						{
							result = super.touchDown(event, x, y, pointer, button);
						}
					}
					else
					{
						if( Context.model == Context.PUZZLE )
						{
							if( isHit( backMenuButton, x, y ) )
							{
								backMenuButton.fire( event );
								result =  false;
							}
							else if( isHit( prevLevelButton, x, y ) )
							{
								// A hit on a disabled button is still consumed, so the tap never
								// reaches the grid underneath.
								if( prevLevelButton.getTouchable() == Touchable.enabled )
								{
									prevLevelButton.fire( event );
								}
								result = false;
							}
							else if( isHit( refreshButton, x, y ) )
							{
								refreshButton.fire( event );
								result = false;
							}
							else if( isHit( nextLevelButton, x, y ) )
							{
								if( nextLevelButton.getTouchable() == Touchable.enabled )
								{
									nextLevelButton.fire( event );
								}
								result = false;
							}
							else  if(  helpButtonA.isVisible() && isHit( helpButtonA, x, y ) )
							{
								helpButtonA.fire( event );
								result = false;
							}
							else if( helpButtonB.isVisible() && isHit(helpButtonB, x, y) )
							{
								helpButtonB.fire( event );
								result = false;
							}
							else
							{
								Gdx.app.log("Bubble", "pressUp = " + pressUp + ", gameState = " + gameState  );
								// Taps are accepted while gameState is STATE_READY or
								// STATE_FOAM_MOVE. A bubble can be tapped again while an earlier
								// cascade is still running.
								if( pressUp == true && (gameState == GameState.STATE_READY || gameState == GameState.STATE_FOAM_MOVE ) )   //对于拖动的操作，需要特殊处理
								{
									// The cast truncates toward zero, so points up to one cell
									// below or left of the grid also give 0; isContain then
									// decides. With matrix_offsetY 72 and y 300, (int)228/92 gives
									// row 2.
									int row = ( int ) ( y-matrix_offsetY )/ CELL_HEIGHT;
									int col =  (int) ( x-  matrix_offsetX) / CELL_WIDTH;
									Gdx.app.log("Bubble", "row = " + row + "col = " + col);
									
									if( row >= 0 && row < MATRIX_ROWS &&
											col >= 0 && col < MATRIX_COLS &&  
											bubbleMatrix[row][col].isContain( x, y)  )
									{
										bubbleClickProcess( row, col );
									}						
								}
								// pressUp is cleared even when the tap misses or is refused, so
								// any press in this area blocks grid taps until its release.
								pressUp = false;
								result = true;
							}
						}
						else
						{
							// Challenge mode has no previous or refresh buttons on screen, so only
							// back, next and help are tested before the grid.
							if( isHit( backMenuButton, x, y ) )
							{
								backMenuButton.fire( event );
								result =  false;
							}
							else if( isHit( nextLevelButton, x, y ) )
							{
								if( nextLevelButton.getTouchable() == Touchable.enabled )
								{
									nextLevelButton.fire( event );
								}
								result = false;
							}
							else  if(  isHit( helpButtonA, x, y ) )
							{
								helpButtonA.fire( event );
								result = false;
							}
							else
							{
								if( pressUp == true && (gameState == GameState.STATE_READY || gameState == GameState.STATE_FOAM_MOVE ) )   //对于拖动的操作，需要特殊处理
								{
									int row = ( int ) ( y-matrix_offsetY )/ CELL_HEIGHT;
									int col =  (int) ( x-  matrix_offsetX) / CELL_WIDTH;
									
									if( row >= 0 && row < MATRIX_ROWS &&
											col >= 0 && col < MATRIX_COLS &&  
											bubbleMatrix[row][col].isContain( x, y)  )
									{
										bubbleClickProcess( row, col );
									}						
								}
								pressUp = false;
								result = true;
							}
						}
					}
					return result;
				}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// 每次touchup事件后，设置pressUp = true;
				super.touchUp(event, x, y, pointer, button);
				pressUp = true;
			}
		});
	}

	/**
	 * Tests against the actor's own x, y, width and height with strict bounds, so a touch exactly
	 * on an edge misses. The stage's own hit search would not find these actors because they are
	 * not in its tree.
	 */
	private boolean isHit(Actor 	actor, float x, float y)
	{
		if( actor.getX() < x && x < actor.getX() +actor.getWidth() && 
			actor.getY() < y && y < actor.getY() + actor.getHeight() )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	/**
	 * Refuses the tap when no touches remain or when the bubble's state is above STATE_RED, which
	 * covers bursting and blank cells. Every accepted tap costs one touch and adds one to
	 * touchCnt.
	 */
	private void bubbleClickProcess( int row, int col)
	{
		if( leftTouchCnt == 0 )
		{
			return;
		}else if ( bubbleMatrix[ row][ col].getState() <= Bubble.STATE_RED )
		{
			
		}else{
			return;
		}
		
		hintInfo.setVisible( false );
		
		// The tap sound plays only when the state before the advance is below STATE_RED; a burst
		// plays its sound in createFoam instead.
		if( bubbleMatrix[ row][ col].getState() < Bubble.STATE_RED  && Context.soundEnabled ) 
		{
			//阶段3 的气泡再点击，是不会有音效的，因为这时候已经甚至不会进入这个分支，同时还有气泡的爆炸音效
			resource.forwardSound.stop();
			resource.forwardSound.play();
		}
		bubbleMatrix[ row][ col].toNextState(); //点中的气泡进入下一状态
		// Reaching state 7 starts a cascade. STATE_FOAM_MOVE hands the frame loop over to foamMove.
		if( bubbleMatrix[ row][ col].getState() == Bubble.STATE_RED_TO_BREAK  ) //一旦进入激活状态，则创建一个Foam
		{
			createFoam( bubbleMatrix[ row][ col].getCenterX(), bubbleMatrix[ row][ col].getCenterY() );
			gameState = GameState.STATE_FOAM_MOVE;
		}
		
		--leftTouchCnt;
		++touchCnt;
		updatePlayInfo();
		
		// 当用光点击次数，但是却没有完成所有的clear时候
		if( gameState != GameState.STATE_FOAM_MOVE && leftTouchCnt ==0 )
		{
			// While foams are moving the fail check is skipped, because the cascade may still
			// clear the grid; foamMove repeats it once every foam is gone.
			updateFailInfo();
			
			 // score >= highScore holds whenever this run set or equalled the record, since
			 // addScore keeps highScore at least as large as score.
			 if( Context.model == Context.CHALLENGE && score >= highScore )
			 {
				 game.saveHighScore( score );
				 Context.highScore = score;
			 }
		}
	}
	/**
	 * In challenge mode the score and extra-touch rules use successionCount before it is raised,
	 * so the 6th, 11th, 16th burst of a chain each grant one touch. A chain of six bursts scores
	 * 10+12+14+16+18+20 = 90 and adds one touch.
	 */
	private void createFoam( float centerX, float centerY)
	{
		if( Context.model == Context.CHALLENGE )
		{
			addScore( successionCount*INCREASE_SCORE + BASE_SCORE );
		}
		
		if( Context.soundEnabled ) 
		{
			resource.forwardSound.stop();
			resource.forwardSound.play();
		}
		
		Foam leftfoam = new Foam( resource, Foam.MOVE_DIRECTION_LEFT );
		// Each of the four foams starts half the first foam image's width or height from the
		// bubble's centre, on the side it will travel toward.
		leftfoam.setPosition( centerX- resource.foamRes.get( 0 ).getRegionWidth()/2, centerY);
		foamList.add( leftfoam );
		
		Foam upfoam = new Foam( resource, Foam.MOVE_DIRECTION_UP );
		upfoam.setPosition( centerX, resource.foamRes.get( 0 ).getRegionHeight()/2+centerY);
		foamList.add( upfoam );
		
		Foam rightfoam = new Foam( resource, Foam.MOVE_DIRECTION_RIGHT );
		rightfoam.setPosition( resource.foamRes.get( 0 ).getRegionWidth()/2 + centerX, centerY);
		foamList.add( rightfoam );
		
		Foam downfoam = new Foam( resource, Foam.MOVE_DIRECTION_DOWN );
		downfoam.setPosition( centerX, centerY- resource.foamRes.get( 0 ).getRegionHeight()/2);
		foamList.add( downfoam );
		
		stage.addActor( leftfoam );
		stage.addActor( upfoam );
		stage.addActor( rightfoam );
		stage.addActor( downfoam );
		
		if( Context.model == Context.CHALLENGE )
		{
			if( successionCount != 0  && successionCount%5 ==0)
			{
				addLeftTouch( 1 );
			}
			++successionCount;
		}
	}
	/**
	 * First moves every displayed foam, then scans them. Foams created by bursts during the scan
	 * are appended and reached in the same pass, because the loop reads foamList.size again each
	 * step. foamRemoveCount counts only foams already hidden when reached, so a foam hidden in
	 * this pass counts from the next frame and the cascade ends one frame after the last foam
	 * disappears.
	 */
	private void  foamMove()
	{
		for( int i = 0; i < foamList.size; i++ )
		{
			if( foamList.get( i ).isDisplay() )
			{  
				foamList.get( i ).move();
			}
		}
		
		int foamRemoveCount = 0;  // 当这个值的大小等于foamList.size的时候，就意味着state2 的处理结束
		for( int i = 0; i < foamList.size; i++ )
		{
			if( !foamList.get( i ).isDisplay() )
			{  foamRemoveCount++;}
			else if( !foamList.get( i ).isInStage( bubbleMatrixRegion.getX(),
													bubbleMatrixRegion.getY()+bubbleMatrixRegion.getHeight(), 
													bubbleMatrixRegion.getX() + bubbleMatrixRegion.getWidth(), 
													bubbleMatrixRegion.getY() ) )
			{
				foamList.get( i ).setDisplay( false );
			}
			else 
			{
				float centerX = foamList.get( i ).getCenterX();
				float centerY = foamList.get( i ).getCenterY();
				int row = (int)( centerY-matrix_offsetY ) / CELL_HEIGHT;   //其实这里，应该先判断一下centerX是否在气泡矩阵范围内，但是在isInStage中已经判断过
				int col =  (int)(  centerX-  matrix_offsetX) / CELL_WIDTH; //，所以在这不在判断。
	
				// Cells that are bursting or blank are skipped, so a foam passes over them and
				// keeps travelling.
				if( row >= 0 && row < MATRIX_ROWS &&
						col >= 0 && col < MATRIX_COLS &&  
						bubbleMatrix[row][col].getState() != Bubble.STATE_RED_TO_BREAK &&
						bubbleMatrix[row][col].getState() != Bubble.STATE_BREAK )
				{
					// On a hit the bubble advances one state and this foam is spent; a bubble
					// pushed into STATE_RED_TO_BREAK spawns four foams of its own, continuing the
					// chain.
					if( foamList.get( i ).isCollision( bubbleMatrix[ row][ col] ) )
					{
						bubbleMatrix[ row][ col].toNextState();
						
						if( bubbleMatrix[ row][ col].getState() == Bubble.STATE_RED_TO_BREAK  ) 
						{
							createFoam( bubbleMatrix[ row][ col].getCenterX(), bubbleMatrix[ row][ col].getCenterY() );
						}
						
						foamList.get( i ).setDisplay( false );
					}
				}
			}
		}
		
		// 是否进入胜利状态？
		if( isFinish() )
		{
			// isFinish is checked on every cascade frame, so the level ends as soon as every cell
			// is blank, even with foams still moving; clearFoam then removes them.
			updateFinishInfo();
			if( Context.model == Context.PUZZLE )
			{
				finishDialog.setVisible( true );
			}
			clearFoam();
		}
		else if( foamRemoveCount == foamList.size )
		{
			clearFoam();
			
			// With touches left the game returns to STATE_READY; with none left the run fails
			// here, matching the check in bubbleClickProcess.
			if( leftTouchCnt == 0)
			{
				updateFailInfo();
				
				if( Context.model == Context.CHALLENGE &&  score >= highScore )
				{
					 game.saveHighScore( score );
					 Context.highScore = score;
				}
			}
			else
			{
				//还是再完成此次判断后，又进入到第一阶段状态
				gameState = GameState.STATE_READY;
			}
		}
	}
	
	private void updateFinishInfo( )
	{
		if( Context.model == Context.PUZZLE )
		{
			// Finishing in exactly the level's minTouch count picks the perfect title. Any other
			// count picks the complete title.
			if( touchCnt == bestTouchsCnt )
			{
				finishDialog.setTitle( Dialog.TITLE_TYPE_PERFECT );
			}
			else
			{
				finishDialog.setTitle( Dialog.TITLE_TYPE_COMPLETE );
			}
			
			finishDialog.setInfo( String.format("You completed the level in %d touches.", touchCnt));
			
			// The dialog's first button is shown only when a level follows in levelData.
			if( curStage*BubbleGame.STAGE_LEVELS + curLevel < Context.levelData.size )
			{
				finishDialog.setFirstButtonVisible( true, Dialog.DIALOG_MODEL_FINISH);
			}
			else
			{
				finishDialog.setFirstButtonVisible( false,   Dialog.DIALOG_MODEL_FINISH);
			}
			
			// updateContext must run before game.saveContext so the saved data includes this
			// result and the unlocked next level.
			updateContext();
			game.saveContext();
			game.addPassLevelCount( Context.PUZZLE );
			resetDialogPosition();
			gameState = GameState.STATE_DIALOG_MOVEIN;//跳转到的对话框入场状态
			finishDialog.setVisible( true );
			
		}
		else
		{
			// Endless mode shows no finish dialog and loads the next random level at once.
			// initialLevelContext then sets gameState back to STATE_FALL.
			gameState = GameState.STATE_FINISH;
			if( highScore == score )
			{
				game.saveHighScore( score );
			}
			game.addPassLevelCount( Context.CHALLENGE );
			nextLevel();
		}
		
	 
	}
	/**
	 * Writes the current position to Context, records the best touch count and level state when
	 * this run is new or at least as good, and unlocks the next level.
	 */
	private void updateContext()
	{
		Context.level = curLevel;  //这是当前的关卡位置
		Context.panelIndex = curStage; //这是当前的面的位置
		
		// -1 marks a level never finished, so the first clear always records. A stored best of 8
		// with touchCnt 9 leaves the record and state unchanged, while touchCnt 8 rewrites both.
		int tmpBestStep = Context.levelBestSteps.get( curStage ).get( curLevel-1 ).intValue();
		if( tmpBestStep ==-1 || touchCnt <= tmpBestStep )
		{
			Context.levelBestSteps.get( curStage ).set( curLevel-1, touchCnt );  //更新关卡最少步骤
			
			//需要更新该关卡状态
			if( touchCnt == bestTouchsCnt )
			{
				Context.levelStateLists.get( curStage ).set( curLevel-1, new LevelState( LevelState.STATE_PERFECT ) );
			}
			else
			{
				Context.levelStateLists.get( curStage ).set( curLevel-1, new LevelState( LevelState.STATE_PASSED ) );
			}
		}
		//更新下一个关卡状态
		if( curStage*BubbleGame.STAGE_LEVELS+curLevel < Context.levelData.size ) // 下一关存在
		{
			if( curLevel < BubbleGame.STAGE_LEVELS ) // 下一关还是同一个面
			{
				// When curLevel is below 30, index curLevel in the same stage is the next level.
				// Level 30 is followed by index 0 of the next stage. A locked next level is
				// set to blank, and locked is what disables the next-level button.
				if( Context.levelStateLists.get( curStage ).get( curLevel).state == LevelState.STATE_LOCKED )
				{ 
					Context.levelStateLists.get( curStage ).set( curLevel, new LevelState( LevelState.STATE_BLANK ) );
				}
			}
			else
			{
				if( Context.levelStateLists.get( curStage+1 ).get( 0).state == LevelState.STATE_LOCKED )
				{ 
					Context.levelStateLists.get( curStage+1 ).set( 0, new LevelState( LevelState.STATE_BLANK ) );
				}
			}
		}
	}

	/**
	 * Raises the static failcount and on every second failure calls the game's full-screen
	 * display, then fills the game-over dialog for the mode and queues its slide-in. In challenge
	 * mode the score is copied from scoreText's current text.
	 */
	private void updateFailInfo( )
	{
		failcount++;
		if( failcount%2 ==0 )
		{
			game.showAdmobFullScreen();
		}
		Gdx.app.log("candyblastlog--------------", "updateFailInfo  failcount: " + failcount);
		
		if( Context.model == Context.PUZZLE )
		{
			gameOverDialog.setTitle( Dialog.TITLE_TYPE_GAMEOVER_PUZZLE );
			gameOverDialog.setInfo( String.format("You didn't complete the level in %d touches.", touchCnt) );
		}
		else
		{
			gameOverDialog.setTitle( Dialog.TITLE_TYPE_GAMEOVER_CHALLENGE );
			gameOverDialog.setScore(  scoreText.getText().toString() );
		}
		
		resetDialogPosition();
		gameState = GameState.STATE_DIALOG_MOVEIN; //跳转到的对话框入场状态
		gameOverDialog.setVisible( true ); //显示游戏结束的对话框
	}
	
	/**
	 * Lowers one row per frame by 4 px until it reaches its slot, dragging the rows below it
	 * along. All rows start at the top row's height; row 4 falls 92 px in 23 frames, then row 3
	 * leaves from row 4's slot and falls another 92 px, so a full grid takes 5*23 = 115 frames.
	 */
	private void bubbleFall()
	{
		boolean bMove = false;

		int step = 4;   //每帧下落的距离
		int i = MATRIX_ROWS -2;     // 这个  MATRIX_ROWS-2 -> 简化，从倒数第二行开始进行，最后一下只需要列比较即可，不需要多次执行重复代码
		for( ; i >= 0; i--)
		{
			for( int j = 0; j < MATRIX_COLS; j++) 
			{
				// 气泡尚未落到目标位置
				if( bubbleMatrix[i][j].getCenterY() > matrix_offsetY + i*CELL_HEIGHT + CELL_HEIGHT*0.5f  )
				{
					bubbleMatrix[i][j].setVisible( true );
					// When less than 4 px remain the bubble snaps to its slot instead of
					// overshooting.
					if(  bubbleMatrix[i][j].getCenterY() - step >= matrix_offsetY + i*CELL_HEIGHT + CELL_HEIGHT*0.5f )
					{
						bubbleMatrix[i][j].setPosition( bubbleMatrix[i][j].getCenterX(),
								bubbleMatrix[i][j].getCenterY() - step);
					}
					else
					{
						bubbleMatrix[i][j].setPosition( bubbleMatrix[i][j].getCenterX(),
								matrix_offsetY + i*CELL_HEIGHT +CELL_HEIGHT*0.5f );
					}
					bMove = true;
				}
			}
			
			if( !bMove )
			{    // 如果行i的所有气泡都已到位，则继续判断下一行
				continue;
			}
			else 
			{
				// 当行i的气泡还在下落的时候，尚未落下的各行气泡跟随行i一起移动
				for( int k = i-1; k >= 0; k-- )
				{
					for( int p = 0; p < MATRIX_COLS; p++ )
					{
						bubbleMatrix[k][p].setPosition( bubbleMatrix[i][p].getCenterX(),
								bubbleMatrix[i][p].getCenterY() );
					}
				}
				// Stopping here moves only one row per frame, and i keeps that row's index for the
				// checks below.
				break;
			}
		}
		
		// 检查尚未落下的各行中是否还有非空白气泡，若全是空白则不必等待其下落
		boolean continueFlag = false;
		for( int k = i; k>=0; k--)
		{
			for( int j = 0; j < MATRIX_COLS; j++ )
			{   
				if( bubbleMatrix[k][j].getState() != Bubble.STATE_BREAK )
				{
					continueFlag = true;
					break;
				}
			}
			if( continueFlag == true )
			{
				break;
			}
		}

		
		// i < 0 means the loop found every row in place. gameLoop stops calling bubbleFall once
		// the state is STATE_READY.
		if( i < 0 || continueFlag==false )
		{	
			gameState = GameState.STATE_READY;
			if( Context.model == Context.PUZZLE )
			{
				// On stage 0 level 1 of puzzle mode, hintInfo is placed to the right of cell (3,
				// 2) as a first-play guide.
				if( curStage == 0 && curLevel == 1)
				{
					hintInfo.setX( bubbleMatrix[3][2].getCenterX() + 1.0f* bubbleMatrix[3][2].getWidth() * 0.5f );
					hintInfo.setY( bubbleMatrix[3][2].getCenterY() - hintInfo.getTextBounds().height * 0.5f );
					hintInfo.setVisible( true );
				}
			}
			else if( Context.model == Context.CHALLENGE )
			{
				// In challenge mode a run that had no touches left when this level loaded fails as
				// soon as the fall ends.
				if( leftTouchCnt ==0 )
				{
					updateFailInfo();
					
					if( score >= highScore )
					{
						game.saveHighScore( score );
						Context.highScore = score;
					}
				}
			}
		}
	}
	
	/**
	 * Removes every foam from the stage and empties the list; the grid bubbles stay.
	 */
	private void clearFoam( )
	{
		for( int i =0; i < foamList.size; i++ )
		{
			stage.getActors().removeValue( foamList.get( i ), false);
		}
		foamList.clear();
	}
	
	/**
	 * True only when every cell is STATE_BREAK; any bubble still in another state keeps the level
	 * going.
	 */
	private boolean isFinish() 
	{
		for( int i = 0; i < MATRIX_ROWS; i++ )
		{
			for( int j = 0; j < MATRIX_COLS; j++ )
			{
				if( bubbleMatrix[i][j].getState() != Bubble.STATE_BREAK )
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Public entry for the game to grant hints; the new count is saved and the visible help button
	 * updated.
	 */
	public void addHint( int increment )
	{
		hintCount += increment;
		updateHintCountText( true );
	}

	/**
	 * STATE_READY only resets the chain counter because taps are handled by the stage listener;
	 * the finish and game-over states do nothing here.
	 */
	private void gameLoop() 
	{
		switch( gameState )
		{
		case GameState.STATE_FALL:
			// 气泡的下落过程
			bubbleFall();
			break;
		case GameState.STATE_READY:
			//状态机监听 气泡是否被点
			successionCount = 0;
			break;
		case GameState.STATE_FOAM_MOVE:
			// state-2 表示某个气泡最后被点中，开始满屏波纹处理， 
			foamMove();
			break;
		case GameState.STATE_DIALOG_MOVEIN:
			dialogMoveInAnimation();
			break;
		case GameState.STATE_DIALOG_MOVEOUT:
			dialogMoveOutAnimation();
		default:
			break;
		}
	}
	/**
	 * Public; the mask is drawn last in render, above the dialogs and everything else.
	 */
	public void showMask( boolean bIsShow )
	{
		bShowMask = bIsShow;
	}
	private void showDialogMask( boolean bIsShow)
	{
		bShowDialogMask = bIsShow;
	}
	
	/**
	 * Called from show. Puzzle mode resumes at Context.level and Context.panelIndex and shows the
	 * touch counters; challenge mode starts at level 1 with score 0, 10 touches and the stored
	 * record, and shows the score labels. Both dialogs and the dim flag are cleared before the
	 * level is built, and the hint count is loaded last.
	 */
	private void initial()
	{
		if( Context.model == Context.PUZZLE )
		{
			curLevel = Context.level;
			curStage = Context.panelIndex;
			
			scoreText.setVisible( false );
			highScoreText.setVisible( false );
			bestTouchsCntText.setVisible( true );        
			touchCntText.setVisible( true );
			leftTouchLabel.setVisible( true );
			touchLabel.setVisible( true );
			bestTouchsLabel.setVisible( true );
			leftTouchLabelChallenge.setVisible( false );
			scoreLabel.setVisible( false );
			highScoreLabel.setVisible( false );
			
			stateImage.setVisible( true );
		}
		else
		{
			curLevel = 1;
			curStage = 0;
			highScore =  Context.highScore;
			score =  0;
			leftTouchCnt = 10;
			
			scoreText.setVisible( true );
			highScoreText.setVisible( true );
			bestTouchsCntText.setVisible( false );        
			touchCntText.setVisible( false );
			stateImage.setVisible( false );
			leftTouchLabel.setVisible( false );
			touchLabel.setVisible( false );
			bestTouchsLabel.setVisible( false );
			leftTouchLabelChallenge.setVisible( true );
			scoreLabel.setVisible( true );
			highScoreLabel.setVisible( true );
		    
		}
		gameOverDialog.setVisible( false );
		finishDialog.setVisible( false );
		bShowDialogMask = false;
		
		initialLevelContext();
		loadHintCount();
	}
	
	@Override
	public void render(float delta) {
	   
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// The stage is acted and drawn first, so bubbles, foams and labels sit under the controls,
		// hints, dialogs and masks drawn in the batch that follows.
		stage.act( Gdx.graphics.getDeltaTime() );
		
		stage.draw();
		stage.getCamera().update();  //更新相机的矩阵
	    stage.getSpriteBatch().setProjectionMatrix( stage.getCamera().combined );  //setProjectionMatrix这个方法，需要调用update以后才有效
        stage.getSpriteBatch().begin();
		
        // The previous and refresh buttons are drawn only in puzzle mode, matching the listener,
        // which tests them only in that mode.
        if( Context.model == Context.PUZZLE )
        {
        	prevLevelButton.draw( stage.getSpriteBatch(), 1.0f );
        	refreshButton.draw( stage.getSpriteBatch(), 1.0f );
        }
        nextLevelButton.draw( stage.getSpriteBatch(), 1.0f );
        
        if( helpButtonA.isVisible() )
        {
        	helpButtonA.draw( stage.getSpriteBatch(), 1.0f );
        }
        if( helpButtonB.isVisible() )
        {
        	helpButtonB.draw( stage.getSpriteBatch(), 1.0f );
        }
        backMenuButton.draw( stage.getSpriteBatch(), 1.0f );

        if( stateImage.isVisible() )
        {
        	stateImage.draw( stage.getSpriteBatch(), 1.0f );
        }
        
        if( bShowHint )
        {
        	for( int i = 0; i < MATRIX_ROWS; i++)
        	{
        		for( int j = 0; j < MATRIX_COLS; j++)
        		{
        			hintTextMatrix[i][j].draw( stage.getSpriteBatch(), 1.0f );
        		}
        	}
        	
        	hintPanel.draw( stage.getSpriteBatch(), 1.0f );
        }
        
        // The dim mask is drawn before the dialogs so they stay bright above it; bShowMask draws
        // the same image again after them.
        if( bShowDialogMask )
        {
        	mask.draw( stage.getSpriteBatch(), 1.0f );
        }
        
        if( finishDialog.isVisible() )
        {
        	finishDialog.draw( stage.getSpriteBatch(), 1.0f );
        }
        
        if( gameOverDialog.isVisible() )
        {
        	gameOverDialog.draw( stage.getSpriteBatch(), 1.0f );
        }
        
        if( bShowMask ) 
        {
        	mask.draw( stage.getSpriteBatch(), 1.0f );
        }
        stage.getSpriteBatch().end();
		
		// gameLoop runs after drawing, so any state or position change it makes shows on the next
		// frame.
		gameLoop();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// Routes input to this stage on every show, then reloads the mode and level through
		// initial.
		Gdx.input.setInputProcessor( stage );
		
		initial();
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Frees the stage and its actors; the hand-drawn actors and resource are not disposed
		// here.
		if( stage != null )
		{
			stage.dispose();
		}
	}

}
