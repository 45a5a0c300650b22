/*
 * Runs the game's life cycle and navigation. create queues the atlas, three fonts and three sounds
 * on an AssetManager behind a loading screen. Once isLoadingFinish reports completion,
 * loadingComplete fills a shared Resource from those assets, parses level data into Context,
 * builds the three screens, applies saved state and shows the main menu. Navigation methods switch
 * screens, play a forward or back sound when Context.soundEnabled is set, and move the banner
 * between TOP and BOTTOM through the AppAdapter. Progress, high score, hints, the rating flag and
 * daily pass counters live in the "Bubble" Preferences, and each writer flushes after its changes.
 */
package com.game.bubble;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.game.bubble.model.Context;
import com.game.bubble.model.LevelData;
import com.game.bubble.model.LevelState;
import com.game.bubble.model.PreferenceKeys;
import com.game.bubble.model.Record;
import com.game.bubble.model.Resource;

/**
 * Extending Game means each setScreen call hides the current screen and shows the new one, so the
 * navigation methods below can do per-screen setup before switching.
 */
public class BubbleGame extends Game {
    /**
     * TOP and BOTTOM are the banner positions passed to the AppAdapter. The game screen uses TOP,
     * while the menu and level choose screens use BOTTOM.
     */
    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    /**
     * Number of levels in one stage. resetContext uses it to split Context.levelData into stages
     * and to size each saved record.
     */
    public static final int STAGE_LEVELS = 30;
    /**
     * Owns every asset queued in asynLoadResource. It is created in create and cleared in dispose.
     */
    private AssetManager resLoadManager;
    /**
     * Virtual screen size handed to every screen constructor, so all screens lay out against the
     * same 480 by 800 space.
     */
    private final int BASE_WIDTH = 480;
    private final int BASE_HEIGHT = 800;
    private TextureAtlas textureAtlas = null;
    private Resource resource = null;
    private LoadingScreen loadingScreen = null;
    private MainScreen mainScreen = null;
    private LevelChooseScreen levelChooseScreen = null;
    private MainMenuScreen mainMenuScreen = null;
    private AppAdapter app = null;
    /**
     * Holds the input processor that was active when disableInput ran, so enableInput can put it
     * back.
     */
    private InputProcessor processor = null;
    /**
     * When false, processBackPressed ignores back presses. disableInput and enableInput toggle it.
     */
    private boolean bEnableInput = true;

    public BubbleGame(AppAdapter app) {
        this.app = app;
    }

    @Override
    public void create() {
        // The manager must exist before the loading screen starts polling isLoadingFinish.
        this.resLoadManager = new AssetManager();
        this.loadingScreen = new LoadingScreen(this, BASE_WIDTH, BASE_HEIGHT);
        // The loading screen is shown before loading is queued. Its first frames only need this
        // object, not any of the queued assets.
        this.setScreen(loadingScreen);
        this.asynLoadResource();
    }

    /**
     * Only queues the assets; nothing loads until isLoadingFinish calls update repeatedly. The
     * paths here must match the ones used with get in loadResource.
     */
    private void asynLoadResource() {
        resLoadManager.load("image.pack", TextureAtlas.class);
        resLoadManager.load("bubble_font_1.fnt", BitmapFont.class);
        resLoadManager.load("bubble_font_2.fnt", BitmapFont.class);
        resLoadManager.load("bubble_font_3.fnt", BitmapFont.class);
        resLoadManager.load("sound/forward.ogg", Sound.class);
        resLoadManager.load("sound/back.ogg", Sound.class);
        resLoadManager.load("sound/pass_level.ogg", Sound.class);
    }

    /**
     * Must run only after isLoadingFinish has returned true, because AssetManager.get throws for
     * assets that are not yet loaded. The order matters: the screens receive the filled Resource,
     * checkState's reset needs Context.levelData sized by loadLevelData, and soundEnabled must be
     * read before the menu shows.
     */
    public void loadingComplete() {
        this.loadResource();
        this.loadLevelData(Context.getLevelDataFileName());
        this.createScreen();
        this.checkState();
        this.setScreen(mainMenuScreen);
    }

    /**
     * Copies regions and assets out of the manager into one Resource that all screens share.
     * findRegion returns null for a name missing from the atlas, so a typo surfaces later as a
     * null frame, not here.
     */
    private void loadResource() {
        this.textureAtlas = resLoadManager.get("image.pack", TextureAtlas.class);
        resource = new Resource();

        // bubbleA
        resource.bubbleAres = new Array<>();
        // Frame order is the animation order: index 0 is the plain bubble, then the suffixes _a to
        // _o, 16 frames in all. The C and D arrays follow the same layout.
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_a"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_b"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_c"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_d"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_e"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_f"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_g"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_h"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_i"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_j"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_k"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_l"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_m"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_n"));
        resource.bubbleAres.add(textureAtlas.findRegion("bubble_a_o"));

        // The transition arrays have 6 frames each, the break array has 5 and the foam array has
        // 8. Any code that indexes these arrays depends on these counts.
        resource.bubbleA2Bres = new Array<>();
        resource.bubbleA2Bres.add(textureAtlas.findRegion("bubble_a_to_b_a"));
        resource.bubbleA2Bres.add(textureAtlas.findRegion("bubble_a_to_b_b"));
        resource.bubbleA2Bres.add(textureAtlas.findRegion("bubble_a_to_b_c"));
        resource.bubbleA2Bres.add(textureAtlas.findRegion("bubble_a_to_b_d"));
        resource.bubbleA2Bres.add(textureAtlas.findRegion("bubble_a_to_b_e"));
        resource.bubbleA2Bres.add(textureAtlas.findRegion("bubble_a_to_b_f"));

        // bubbleB
        resource.bubbleBres = new Array<>();
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_a"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_b"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_c"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_d"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_e"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_f"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_g"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_h"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_i"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_j"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_k"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_l"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_m"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_n"));
        resource.bubbleBres.add(textureAtlas.findRegion("bubble_b_o"));

        resource.bubbleB2Cres = new Array<>();
        resource.bubbleB2Cres.add(textureAtlas.findRegion("bubble_b_to_c_a"));
        resource.bubbleB2Cres.add(textureAtlas.findRegion("bubble_b_to_c_b"));
        resource.bubbleB2Cres.add(textureAtlas.findRegion("bubble_b_to_c_c"));
        resource.bubbleB2Cres.add(textureAtlas.findRegion("bubble_b_to_c_d"));
        resource.bubbleB2Cres.add(textureAtlas.findRegion("bubble_b_to_c_e"));
        resource.bubbleB2Cres.add(textureAtlas.findRegion("bubble_b_to_c_f"));

        // bubbleC
        resource.bubbleCres = new Array<>();
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_a"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_b"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_c"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_d"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_e"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_f"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_g"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_h"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_i"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_j"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_k"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_l"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_m"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_n"));
        resource.bubbleCres.add(textureAtlas.findRegion("bubble_c_o"));

        resource.bubbleC2Dres = new Array<>();
        resource.bubbleC2Dres.add(textureAtlas.findRegion("bubble_c_to_d_a"));
        resource.bubbleC2Dres.add(textureAtlas.findRegion("bubble_c_to_d_b"));
        resource.bubbleC2Dres.add(textureAtlas.findRegion("bubble_c_to_d_c"));
        resource.bubbleC2Dres.add(textureAtlas.findRegion("bubble_c_to_d_d"));
        resource.bubbleC2Dres.add(textureAtlas.findRegion("bubble_c_to_d_e"));
        resource.bubbleC2Dres.add(textureAtlas.findRegion("bubble_c_to_d_f"));

        // bubbleD
        resource.bubbleDres = new Array<>();
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_a"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_b"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_c"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_d"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_e"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_f"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_g"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_h"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_i"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_j"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_k"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_l"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_m"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_n"));
        resource.bubbleDres.add(textureAtlas.findRegion("bubble_d_o"));

        resource.bubbleD2BreakRes = new Array<>();
        resource.bubbleD2BreakRes.add(textureAtlas.findRegion("bubble_d_break_a"));
        resource.bubbleD2BreakRes.add(textureAtlas.findRegion("bubble_d_break_b"));
        resource.bubbleD2BreakRes.add(textureAtlas.findRegion("bubble_d_break_c"));
        resource.bubbleD2BreakRes.add(textureAtlas.findRegion("bubble_d_break_d"));
        resource.bubbleD2BreakRes.add(textureAtlas.findRegion("bubble_d_break_e"));

        // foamRes
        resource.foamRes = new Array<>();
        resource.foamRes.add(textureAtlas.findRegion("bubble_foam"));
        resource.foamRes.add(textureAtlas.findRegion("bubble_foam_a"));
        resource.foamRes.add(textureAtlas.findRegion("bubble_foam_b"));
        resource.foamRes.add(textureAtlas.findRegion("bubble_foam_c"));
        resource.foamRes.add(textureAtlas.findRegion("bubble_foam_d"));
        resource.foamRes.add(textureAtlas.findRegion("bubble_foam_e"));
        resource.foamRes.add(textureAtlas.findRegion("bubble_foam_f"));
        resource.foamRes.add(textureAtlas.findRegion("bubble_foam_g"));

        resource.levelBg = textureAtlas.findRegion("button_level_choose");
        resource.levelBgDisabled = textureAtlas.findRegion("button_level_choose.locked");
        resource.backButtonIcon = textureAtlas.findRegion("back_screen");
        resource.nextButtonIcon = textureAtlas.findRegion("next_screen");
        resource.prevButtonIcon = textureAtlas.findRegion("prev_screen");
        resource.backgroundImage = textureAtlas.findRegion("bggame");
        resource.roundButtonBgGreen = textureAtlas.findRegion("button_round_big_green");
        resource.roundButtonBgBlue = textureAtlas.findRegion("button_round_blue");
        resource.roundButtonBgDeepBlue = textureAtlas.findRegion("button_round_disable");
        resource.iconLevelLocked = textureAtlas.findRegion("level.locked-hd");
        resource.iconLevelPassed = textureAtlas.findRegion("level.passed-hd");
        resource.iconLevelPerfected = textureAtlas.findRegion("level.perfect-hd");
        resource.iconLevelPassedSmall = textureAtlas.findRegion("level.passed_small");
        resource.iconLevelPerfectedSmall = textureAtlas.findRegion("level.passed_perfect_small");
        resource.levelChooseTitleBackground = textureAtlas.findRegion("level_landscape");
        resource.levelChooseTitleBackTiao = textureAtlas.findRegion("tiao1");
        resource.rectButtonBgBlue = textureAtlas.findRegion("button_rectangle_blue");
        resource.rectButtonBgHint = textureAtlas.findRegion("button_rectangle_blue2");
        resource.retryIcon = textureAtlas.findRegion("retry");
        resource.dialogBg = textureAtlas.findRegion("dialog_frame");
        resource.blank = textureAtlas.findRegion("blank");
        resource.soundOpenButton = textureAtlas.findRegion("button_sound_enabled");
        resource.soundCloseButton = textureAtlas.findRegion("button_sound_disabled");
        resource.leaderBoardButton = textureAtlas.findRegion("button_leaderboard");
        resource.bubbleTitle = textureAtlas.findRegion("bubble_title");
        resource.gameoverTitleChallenge = textureAtlas.findRegion("challenge_gameovertitle");
        resource.gameoverTitlePuzzle = textureAtlas.findRegion("puzzle_gameovertitle");
        resource.completeTitle = textureAtlas.findRegion("completetitle");
        resource.perfectTitle = textureAtlas.findRegion("puzzle_perfecttitle");
        resource.bubble = textureAtlas.findRegion("bubble_the_biggest");
        resource.mainMenuChallengeButton = textureAtlas.findRegion("button_mainmenu_challenge");
        resource.mainMenuMoreButton = textureAtlas.findRegion("button_mainmenu_more");
        resource.mainMenuPuzzleButton = textureAtlas.findRegion("button_mainmenu_puzzle");
        resource.levelChooseBackgroundImage = textureAtlas.findRegion("bggame2");
        resource.puzzleTitle = textureAtlas.findRegion("puzzletitle");
        resource.levelChooseStageInfoBg = textureAtlas.findRegion("whale_landscape");
        resource.levelChoosePageNumberBg = textureAtlas.findRegion("stagechoose_landscape");
        resource.bestTouchLabel = textureAtlas.findRegion("BestTouchs_font");
        resource.touchLabel = textureAtlas.findRegion("Touch_font");
        resource.leftTouchLabel = textureAtlas.findRegion("lefttouch_font");
        resource.leftTouchLabelChallenge = textureAtlas.findRegion("lefttouch_font");
        resource.scoreLabel = textureAtlas.findRegion("score_font");
        resource.highScoreLabel = textureAtlas.findRegion("highscore_font");
        resource.levelText = textureAtlas.findRegion("level_font");
        resource.levelChooseBg = textureAtlas.findRegion("level_choose_bg");
        resource.completeDlgNextLevelButton = textureAtlas.findRegion("button_perfect_nextlv");
        resource.completeDlgPlayAgainButton = textureAtlas.findRegion("button_perfectplayagain");
        resource.completeDlgMoreButton = textureAtlas.findRegion("button_perfect_more");
        resource.gameoverDlgPlayAgainButton = textureAtlas.findRegion("button_gameover_playagain");
        resource.gameoverDlgQuitButton = textureAtlas.findRegion("button_gameover_quit");
        resource.gameoverDlgMoreButton = textureAtlas.findRegion("button_gameover_more");
        resource.hintText = textureAtlas.findRegion("hint");
        resource.gethintText = textureAtlas.findRegion("GET-HINT");

        resource.textFont = resLoadManager.get("bubble_font_1.fnt", BitmapFont.class);
        // Linear filtering keeps the glyphs smooth when the fonts are drawn scaled from the 480 by
        // 800 base size. The same applies to the other two fonts.
        resource.textFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        resource.levelPageTextFont = resLoadManager.get("bubble_font_2.fnt", BitmapFont.class);
        resource.levelPageTextFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        resource.levelTextFont = resLoadManager.get("bubble_font_3.fnt", BitmapFont.class);
        resource.levelTextFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        resource.forwardSound = resLoadManager.get("sound/forward.ogg", Sound.class);
        resource.backSound = resLoadManager.get("sound/back.ogg", Sound.class);
        resource.passLevelSound = resLoadManager.get("sound/pass_level.ogg", Sound.class);
    }

    /**
     * Needs resource to be filled first, because every screen is given it at construction.
     */
    private void createScreen() {
        this.mainScreen = new MainScreen(resource, BASE_WIDTH, BASE_HEIGHT, this);
        this.levelChooseScreen = new LevelChooseScreen(resource, BASE_WIDTH, BASE_HEIGHT, this);
        this.mainMenuScreen = new MainMenuScreen(resource, BASE_WIDTH, BASE_HEIGHT, this);
    }

    public boolean isLoadingFinish() {
        // Each call advances loading by one step and returns true once every queued asset is
        // loaded. It is meant to be called once per frame until it returns true.
        return resLoadManager.update();
    }

    /**
     * Runs once after loading. Progress is rebuilt on first run, when the RESET key is absent, or
     * whenever RESET is true. RESET is then cleared so later launches keep their progress.
     */
    private void checkState() {

        Preferences preference = Gdx.app.getPreferences("Bubble");
        if (!preference.contains(PreferenceKeys.RESET)) {
            resetContext();
        } else {
            boolean isReset = preference.getBoolean(PreferenceKeys.RESET);
            if (isReset) {
                resetContext();
            }
        }

        preference.putBoolean(PreferenceKeys.RESET, false);

        String date = preference.getString(PreferenceKeys.DATE);
        // The pass counters are per day: when the stored date differs from the adapter's current
        // date, the date is saved and both counters go back to zero.
        String nowDate = app.getDate();
        Gdx.app.log("Bubble", "system date = " + nowDate);
        if (!date.equals(nowDate)) {
            preference.putString(PreferenceKeys.DATE, nowDate);
            resetPassLevelCount();
        }

        // Defaults to true when the key is absent. resetContext also writes true, so a freshly
        // reset game starts with sound on.
        Context.soundEnabled = preference.getBoolean(PreferenceKeys.SOUND_ENABLED, true);

        // One flush commits the cleared RESET flag and any new date together.
        preference.flush();
    }

    private void resetContext() {
        Preferences preference = Gdx.app.getPreferences("Bubble");
        // Integer division means leftover levels get no record. For example, 95 levels give 95 /
        // 30 = 3 stages, and levels 91 to 95 are not covered.
        int cnt = Context.levelData.size / BubbleGame.STAGE_LEVELS;
        for (int i = 0; i < cnt; i++) {
            // Record keys are numbered from 1 per stage, for example the prefix plus "1", "2" and
            // "3". saveContext writes the same keys.
            String recordKey = Context.getRecordKeys() + String.valueOf(i + 1);

            Array<LevelState> tmpStateList = new Array<LevelState>();
            int j = 0;
            for (; j < BubbleGame.STAGE_LEVELS; j++) {
                // only the first level of the first stage starts unlocked
                if (j == 0 && i == 0) {
                    tmpStateList.add(new LevelState(LevelState.STATE_BLANK));
                } else {
                    tmpStateList.add(new LevelState(LevelState.STATE_LOCKED));
                }
            }
            Array<Integer> tmpBestStepList = new Array<Integer>();
            for (j = 0; j < BubbleGame.STAGE_LEVELS; j++) {
                // -1 marks a level with no best step count yet. Each stage gets 30 entries,
                // matching the 30 states above.
                tmpBestStepList.add(-1);
            }
            String recordVal = Record.recordSerialize(tmpStateList, tmpBestStepList);
            preference.putString(recordKey, recordVal);
        }
        preference.putBoolean(PreferenceKeys.SOUND_ENABLED, true);

        preference.flush();
    }

    /**
     * Replaces Context.levelData on every call and keeps one LevelData for each kept line, in file
     * order, so a level's index is its position among the kept lines.
     */
    public void loadLevelData(String dataFileName) {
        FileHandle dataFile = Gdx.files.internal(dataFileName);
        String content = dataFile.readString();
        Context.levelData = new Array<LevelData>();
        // Lines must end in CRLF. A file with bare LF endings would come back as one long line and
        // parse as a single level.
        String[] levelDataStr = content.split("\r\n");
        for (int i = 0; i < levelDataStr.length; i++) {
            // Lines of 4 characters or fewer are skipped, which drops blank lines and the empty
            // string after a trailing line break.
            if (levelDataStr[i].length() > 4) {
                LevelData data = new LevelData();
                data.parseLevelData(levelDataStr[i]);
                Context.levelData.add(data);
            }
        }
    }

    public void gotoMainScreen() {
        // Unlike the other two entry points, this leaves Context.model unchanged, so a later back
        // press returns to wherever the last puzzle or challenge entry came from.
        this.setScreen(mainScreen);
        if (Context.soundEnabled) {
            resource.forwardSound.play();
        }
        showAdmob(TOP);
        hideAdmob(BOTTOM);
    }

    /**
     * titleName is not read here. stageContext is set before setScreen so the screen's show sees
     * the chosen stage.
     */
    public void gotoLevelChooseScreen(String titleName, int stageContext) {
        // The puzzle model makes a back press on the main screen return to level choose rather
        // than the main menu.
        Context.model = Context.PUZZLE;
        levelChooseScreen.setStageContext(stageContext);
        this.setScreen(levelChooseScreen);
        if (Context.soundEnabled) {
            resource.forwardSound.play();
        }
        showAdmob(BOTTOM);
        hideAdmob(TOP);
    }

    public void gotoChallengeScreen() {
        Context.model = Context.CHALLENGE;
        // The high score is read before setScreen, so the game screen's show already sees
        // Context.highScore for challenge mode.
        loadHighScore();
        this.setScreen(mainScreen);
        if (Context.soundEnabled) {
            resource.forwardSound.play();
        }
        showAdmob(TOP);
        hideAdmob(BOTTOM);
    }

    public void backToMainMenuScreen() {
        this.setScreen(mainMenuScreen);
        if (Context.soundEnabled) {
            resource.backSound.play();
        }
        showAdmob(BOTTOM);
        hideAdmob(TOP);
    }

    public void backToLevelChooseScreen() {
        this.setScreen(levelChooseScreen);
        if (Context.soundEnabled) {
            resource.backSound.play();
        }
        showAdmob(BOTTOM);
        hideAdmob(TOP);
    }

    /**
     * Writes one record per stage in Context.levelStateLists, using keys numbered from 1.
     * Context.levelBestSteps needs at least as many entries, or get throws for the missing index.
     */
    public void saveContext() {
        Preferences preference = Gdx.app.getPreferences("Bubble");
        for (int i = 0; i < Context.levelStateLists.size; i++) {
            String recordKey = Context.getRecordKeys() + String.valueOf(i + 1);
            String recordVal = Record.recordSerialize(Context.levelStateLists.get(i), Context.levelBestSteps.get(i));
            preference.putString(recordKey, recordVal);

        }
        preference.flush();
    }

    public void saveHighScore(int highScore) {
        Preferences preference = Gdx.app.getPreferences("Bubble");
        preference.putInteger(PreferenceKeys.HIGH_SCORE, highScore);
        preference.flush();
    }

    public void loadHighScore() {
        Preferences preference = Gdx.app.getPreferences("Bubble");
        // Yields 0 when no high score has been saved yet.
        Context.highScore = preference.getInteger(PreferenceKeys.HIGH_SCORE);
    }

    @Override
    public void dispose() {
        // clear unloads every asset first. The Resource regions, fonts and sounds become unusable
        // after this call.
        if (resLoadManager != null) {
            resLoadManager.clear();
            resLoadManager.dispose();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * While input is disabled, back presses do nothing. If any screen is still null, loading has
     * not finished, so the app exits directly.
     */
    public void processBackPressed() {
        if (bEnableInput) {
            if (mainScreen == null || mainMenuScreen == null || levelChooseScreen == null) {
                Gdx.app.exit();
                return;
            }
            // Each screen handles its own back navigation, and those methods play the back sound.
            // Only the main menu branch plays it here before asking the adapter to exit.
            if (this.getScreen() == mainScreen) {
                // PUZZLE is set by gotoLevelChooseScreen and CHALLENGE by gotoChallengeScreen. Back
                // follows the entry path.
                if (Context.model == Context.PUZZLE) {
                    mainScreen.backToLevelChooseScreen();
                } else {
                    mainScreen.backToMainMenuScreen();
                }
            } else if (this.getScreen() == levelChooseScreen) {
                levelChooseScreen.backToMainMenuScreen();
            } else {
                if (Context.soundEnabled) {
                    resource.backSound.play();
                }
                app.gameExit();
            }
        }
    }

    public void getMoreHint() {
        app.getMoreHint();
    }

    /**
     * Unless the game screen is showing, the hints are added to the saved "HintCount",
     * which MainScreen.loadHintCount reads when the game screen next shows.
     */
    public void addHint(int hintCount) {
        if (mainScreen == null || this.getScreen() != mainScreen) {
            Preferences preference = Gdx.app.getPreferences("Bubble");
            // A missing key counts as 3. For example, adding 5 with nothing stored saves 8, and
            // adding 5 again saves 13.
            preference.putInteger(PreferenceKeys.HINT_COUNT, preference.getInteger(PreferenceKeys.HINT_COUNT, 3) + hintCount);
            preference.flush();
            return;
        }
        mainScreen.addHint(hintCount);
    }

    public void toLeaderBoard(int gameType) {
        app.toLeaderBoard(gameType);
    }

    public void showMoreApp() {
        app.showMoreApp();
    }

    public void showRate() {
        app.showRateDialog();
    }

    public void showAdmob(int position) {
        app.addAdmob(position);
    }

    public void hideAdmob(int position) {
        app.removeAdmob(position);
    }

    /**
     * Shows the rating dialog until setRated has been called. After that, the same moment shows a
     * full-screen ad.
     */
    private void popRateDialog() {
        if (isNeedPopRateDialog()) {
            app.showRateDialog();
        } else {
            showAdmobFullScreen();
        }
    }

    public void showAdmobFullScreen() {
        app.showAdmobInterstitials();
    }

    private void showChartboostFullScreen() {
        app.showChartboostInterstitials();
    }

    private boolean isNeedPopRateDialog() {
        Preferences preference = Gdx.app.getPreferences("Bubble");
        // getBoolean defaults to false, so a player who never rated is prompted.
        boolean haveRated = preference.getBoolean(PreferenceKeys.HAVE_RATED);
        return !haveRated;
    }

    public void setRated() {
        Preferences preference = Gdx.app.getPreferences("Bubble");
        preference.putBoolean(PreferenceKeys.HAVE_RATED, true);
        preference.flush();
    }

    public void toLeaderBoard() {
        // Game type 1 is the challenge leaderboard. getBestScore also treats type 1 as the stored
        // high score.
        app.toLeaderBoard(1);
    }

    public double getBestScore(int gameType) {
        Preferences preference = Gdx.app.getPreferences("Bubble");
        int bestScore = 0;

        // Any other game type yields 0.
        if (gameType == 1) {
            bestScore = preference.getInteger(PreferenceKeys.HIGH_SCORE, 0);
        }
        return bestScore;
    }

    /**
     * checkState calls this once per day. The fresh zero counts are what addPassLevelCount's
     * thresholds count from.
     */
    public void resetPassLevelCount() {
        Preferences preference = Gdx.app.getPreferences("Bubble");
        preference.putInteger(PreferenceKeys.PASS_LEVEL_COUNT_PUZZLE, 0);
        preference.putInteger(PreferenceKeys.PASS_LEVEL_COUNT_CHALLENGE, 0);
        preference.flush();
    }

    public void addPassLevelCount(int type) {
        Preferences preference = Gdx.app.getPreferences("Bubble");
        int passLevelCount;
        // PUZZLE counts puzzle passes and any other value counts challenge passes. The two
        // counters are separate, so each reaches the thresholds below on its own.
        if (type == Context.PUZZLE) {
            // A missing key counts as 0, so the first pass of the day stores 1.
            passLevelCount = preference.getInteger(PreferenceKeys.PASS_LEVEL_COUNT_PUZZLE) + 1;
            preference.putInteger(PreferenceKeys.PASS_LEVEL_COUNT_PUZZLE, passLevelCount);
            preference.flush();
        } else {
            passLevelCount = preference.getInteger(PreferenceKeys.PASS_LEVEL_COUNT_CHALLENGE) + 1;
            preference.putInteger(PreferenceKeys.PASS_LEVEL_COUNT_CHALLENGE, passLevelCount);
            preference.flush();
        }

        // rate prompt on the 5th pass of the day, interstitials at increasing frequency afterwards
        if (passLevelCount == 5) {
            popRateDialog();
        } else if (passLevelCount < 10) {
        	if (passLevelCount == 7)
        		showAdmobFullScreen();
        } else if (passLevelCount < 30) {
            if (passLevelCount % 2 == 0) {
                showAdmobFullScreen();
            }
        } else {
            showAdmobFullScreen();
        }
        Gdx.app.log("candyblastlog-----------------", "passLevelCount:  " + passLevelCount);
    }

    public void disableInput() {
        // The current processor is saved before being replaced by null, so enableInput can restore
        // it exactly. Disable and enable are meant to be paired.
        processor = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(null);
        if (this.getScreen() == mainScreen) {
            // The mask is only toggled on the game screen; other screens just stop receiving
            // input.
            mainScreen.showMask(true);
        }
        bEnableInput = false;
    }

    public void enableInput() {
        // Restores the processor saved by disableInput and re-allows back presses through
        // bEnableInput.
        Gdx.input.setInputProcessor(processor);
        if (this.getScreen() == mainScreen) {
            mainScreen.showMask(false);
        }
        bEnableInput = true;
    }
}
