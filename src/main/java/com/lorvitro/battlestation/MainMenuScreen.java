/*
 * Builds and runs the main menu: a column of half-scale buttons whose layout depends on whether
 * game services exist, a spinning station with the title, and a one-time login prompt on first
 * run. Each button passes its tap to a small listener class that holds this screen, and the sound
 * and music listeners swap in new buttons through the package-visible fields. onActivate picks
 * Continue or Play from the profile and starts the remote promo load, which fills remoteSettings,
 * remoteAssets, promoPanel and promoText for the promo listener.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.ai.Side;

import fi.braretec.framework.Game;
import fi.braretec.framework.GameState;
import fi.braretec.framework.MusicManager;
import fi.braretec.framework.Settings;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.download.ImageLoader;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.ItemListener;
import fi.braretec.framework.screen.Screen;
import fi.braretec.shared.Services.FileCache;
import fi.braretec.shared.Services.SettingsCache;

/**
 * Main menu screen
 * 
 */
public final class MainMenuScreen extends Screen {
    /**
     * background color used for the game
     */
    public static Color clearColor;
    // flag for allowing first time login prompt
    private boolean loginPrompted;
    // counts screen updates
    private int idleFrames;
    // respective listeners to play, quit, credits, toggle snd/music buttons
    private final MenuButton playButton;
    /**
     * Package-visible, and non-final for sound and music, because the toggle listeners replace
     * these buttons and read their positions to place the new ones.
     */
    final MenuButton creditsButton;
    MenuButton soundButton;
    MenuButton musicButton;
    /**
     * Field initializers run before the constructor body, so these listeners exist by the time the
     * buttons below are given them. Each replacement button reuses the same instance.
     */
    final ItemListener soundToggleListener = new SoundToggleListener(this);
    final ItemListener musicToggleListener = new MusicToggleListener(this);
    private final MenuButton continueButton;
    private final MenuButton leaderboardButton;
    private final MenuButton achievementsButton;
    // used to animate space station
    private float spinAngle;
    // background sprites
    private FrameAnimation backgroundAnimation;
    private FrameAnimation upgradeAnimation;
    private FrameAnimation titleAnimation;
    // remote assets for promo thumbnails and screens
    protected FileCache remoteAssets;
    // remote settings for getting promotion names
    protected SettingsCache remoteSettings;
    // text for promo screen
    protected volatile String promoText;

    public MainMenuScreen() {
        // Continue and Play share one spot, and onActivate registers only one of them.
        this.continueButton = new MenuButton(240, 415, "Continue");
        this.continueButton.setListener(new ContinueListener(this));
        continueButton.resize(0.5f, 0.5f);
        this.playButton = new MenuButton(240, 415, "Play");
        this.playButton.setListener(new OpenLevelSelectListener(this));
        playButton.resize(0.5f, 0.5f);
        this.creditsButton = new MenuButton(240, 220, "Credits");
        this.creditsButton.setListener(new OpenCreditsListener(this));
        creditsButton.resize(0.5f, 0.5f);
        addInputHandler(creditsButton);
        String I;
        if (Settings.soundEnabled) {
            I = "sound on";
        } else {
            I = "sound off";
        }
        this.soundButton = new MenuButton(240, 50, I);
        this.soundButton.setListener(soundToggleListener);
        soundButton.resize(0.5f, 0.5f);
        addInputHandler(soundButton);
        if (Settings.musicEnabled) {
            I = "music on";
        } else {
            I = "music off";
        }
        this.musicButton = new MenuButton(240, 100, I);
        this.musicButton.setListener(musicToggleListener);
        musicButton.resize(0.5f, 0.5f);
        addInputHandler(musicButton);
        this.leaderboardButton = new MenuButton(240, 380, "leaderboard");
        this.leaderboardButton.setListener(new OpenLeaderboardScreenListener(this));
        this.leaderboardButton.resize(0.5f, 0.5f);
        this.achievementsButton = new MenuButton(240, 300, "achievements");
        this.achievementsButton.setListener(new OpenAchievementsListener(this));
        this.achievementsButton.resize(0.5f, 0.5f);
        // shows the game services buttons and moves the others down when game services are available
        if (Battlestation.services != null) {
            addInputHandler(achievementsButton);
            addInputHandler(leaderboardButton);
            // Each button sits 70 below the one before it: leaderboard is 70 below play,
            // achievements 140, credits 210, music 280 and sound 350.
            leaderboardButton.setPosition(leaderboardButton.getX(), playButton
                    .getY() - 70);
            achievementsButton.setPosition(achievementsButton.getX(),
                    leaderboardButton.getY() - 70);
            creditsButton.setPosition(creditsButton.getX(), achievementsButton
                    .getY() - 70);
            musicButton.setPosition(musicButton.getX(), creditsButton.getY()
                    - 70);
            soundButton.setPosition(soundButton.getX(), musicButton.getY() - 70);
        } else {
            // Without services, play moves down 70 and credits, music and sound follow 70 apart;
            // continue stays where it was built.
            playButton.setPosition(playButton.getX(), playButton.getY() - 70);
            creditsButton.setPosition(creditsButton.getX(), playButton.getY()
                    - 70);
            musicButton.setPosition(musicButton.getX(), creditsButton.getY()
                    - 70);
            soundButton.setPosition(soundButton.getX(), musicButton.getY() - 70);
        }
        // set clear color
        clearColor = Side.makeColor(2, 24, 36, 255);
    }

    /**
     * overriden onHide to request exit
     */
    @Override
    public final void onHide() {
        // Only a hide outside a transition quits the game; during a transition the hide passes to
        // the screen underneath.
        if (inTransition) {
            underlying.onHide();
        } else {
            Game.getInstance().quit();
        }
    }

    /**
     * starts the game: the menu state exits to its next state
     */
    public static void startGame() {
        // Static, so it leaves the menu state without needing a screen instance; ContinueListener
        // makes the same GameState call.
        GameState.requestExit();
    }

    @Override
    protected final void onActivate() {
        // The animations are fetched here, so onPrepare needs a prior onActivate before it can
        // draw.
        backgroundAnimation = Game.library.getAnimation("bg");
        titleAnimation = Game.library.getAnimation("gameTitle");
        upgradeAnimation = Game.library.getAnimation("upgradeStation");
        MusicManager.play("menu", true);
        // Coming back with the level select popup underneath ends that transition here.
        if ((inTransition) && ((underlying instanceof SelectLevelPopup))) {
            finishTransition();
        }
        // A beginNew of 1 shows Play; any other value shows Continue, which exits to the next
        // state.
        if (Battlestation.profile.beginNew == 1) {
            removeInputHandler(continueButton);
            addInputHandler(playButton);
        } else {
            addInputHandler(continueButton);
            removeInputHandler(playButton);
        }
        // initialize loader for promo button
        promoPanel = new ImageLoader(new PromoLoadListener(this));
        // load settings for promo and assets
        // Remote settings and assets load through Game.runCallable so the menu keeps drawing
        // meanwhile.
        Game.runCallable(new ServicesLoadTask(this));
    }

    @Override
    protected final void onDeactivate() {
        // Relies on the promoPanel created in onActivate, and removes the promo widget only if the
        // loader has one.
        if (promoPanel.getScreen() != null) {
            removeInputHandler(promoPanel.getScreen());
        }
    }

    @Override
    protected final void onTransitionComplete(boolean complete, int clientID) {
        // 95 is the client ID given to the login prompt in onUpdate; only a confirmed prompt
        // starts sign in, and only where game services exist.
        if ((clientID == 95) && (complete) && (Battlestation.services != null)) {
            Battlestation.services.signIn();
        }
    }

    @Override
    protected final void onTouchDown2(float x, float y, int pointer, int button) {
    }

    @Override
    protected final void onTouchDragged(float arg0, float arg1, int arg2) {
    }

    @Override
    protected final void onTouchUp2(float arg0, float arg1, int arg2, int arg3) {
    }

    @Override
    public final void onPrepare() {
        // Fills the area from the touch origin out to the screen's width and height with
        // clearColor before the sprites. The shape pass ends before the sprite batch begins.
        graphicsContext.shapes.useBatchTransform();
        graphicsContext.shapes.drawRect(Settings.touchX, Settings.touchY, Settings.width
                - Settings.touchX, Settings.height - Settings.touchY,
                clearColor);
        graphicsContext.shapes.end();
        SpriteBatch batch = graphicsContext.begin();
        // draw animating station
        upgradeAnimation.draw(0, 240.0F, 620, 1, spinAngle,
                batch);
        titleAnimation.draw(0, 240.0F, 620, batch);
        // Resets the shared default font's color to BattleStationScreen.bgColor.
        Fonts.defaultFont.setColor(BattleStationScreen.bgColor);
        applyGraphicsSettings();
        graphicsContext.batch.end();
    }

    @Override
    public final void onDispose() {
    }

    @Override
    protected final void onUpdate(float delta) {
        // increment spin angle
        spinAngle -= delta * 2;
        if (Settings.isFirstRun()) {
            // increment idle frames
            if (!loginPrompted) {
                idleFrames++;
                // Counts only while the prompt is pending. On the sixth update of a first run it
                // opens the confirm screen once, with client ID 95, which onTransitionComplete
                // checks.
                if (idleFrames > 5) {
                    loginPrompted = true;
                    transitionTo("login to games services?", 95,
                            new ConfirmScreen());
                }
            }
        }
    }

    /**
     * Created anew on each onActivate; ServicesLoadTask gives it the promo icon download.
     */
    protected ImageLoader promoPanel;
}
