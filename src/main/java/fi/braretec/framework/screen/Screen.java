/*
 * Screens form a chain: while a transition runs, a screen holds it in underlying and passes
 * rendering, updates and input down to the innermost screen. update advances at most one queued
 * effect and applies at most one queued screen change per call, and that change starts a
 * transition through transitionTo. A transition ends when the underlying ScreenTransition stops
 * running or the shared cancel flag is set. The underlying screen is then deactivated, the hook
 * and the listener get its direction and id, and the link is cleared. Effects, the change queue
 * and the cancel flag are static, so every screen shares them.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.GameState;
import fi.braretec.framework.graphics.GuiRenderer;
import fi.braretec.framework.input.InputListener;
import fi.braretec.framework.input.InputMarker;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;

public abstract class Screen implements InputListener {
    /**
     * Only one effect runs at a time for all screens; update pulls the next from pendingEffects
     * only while this is null.
     */
    private static volatile ScreenEffect effect;
    private static InputMarker overlay;
    public static volatile boolean animateOverlay;
    /**
     * Shared by every screen and cleared by transitionTo; an in-transition update that finds it
     * set ends the transition through finishTransition and clears it again.
     */
    public static volatile boolean transitionCancelled;
    /**
     * Holds at most 10 queued screen changes; update removes one per call, and only on a screen
     * that is not itself a ScreenTransition.
     */
    private static final ArrayBlockingQueue<PendingTransition> pendingChanges =
            new ArrayBlockingQueue<PendingTransition>(10);
    /**
     * Holds at most 10 effects, which start one at a time as the running one finishes.
     */
    private static final ArrayBlockingQueue<ScreenEffect> pendingEffects =
            new ArrayBlockingQueue<ScreenEffect>(10);
    /**
     * Must be set through setGraphics before render or applyGraphicsSettings draw anything.
     */
    public static GuiRenderer graphicsContext;
    private Array<ScreenListener> screenListeners;
    /**
     * Unordered Array, so a removal may change the order in which processors receive input.
     */
    private Array<InputListener> inputProcessors;
    private GameState loader;
    private volatile TransitionListener transitionListener;
    /**
     * True while the screen is not activated: activate runs only when it is true and clears it,
     * and deactivate runs only when it is false and sets it again.
     */
    private boolean active;
    /**
     * Blocks only the processor list; the item manager and the touch hooks still receive events.
     */
    private boolean inputBlocked;
    /**
     * Next screen in the transition chain, set by transitionTo and cleared when that transition
     * completes.
     */
    protected Screen underlying;
    /**
     * width and height hold the last pointer position passed to onMove, not a size.
     */
    protected int width;
    protected int height;
    protected ItemManager inputHandler;
    /**
     * When true, update, render and input go to underlying instead of being handled here.
     */
    protected volatile boolean inTransition;

    public Screen() {
        inputHandler = new ItemManager();
        active = true;
        inTransition = false;
    }

    public static void setGraphics(GuiRenderer context) {
        graphicsContext = context;
    }

    public abstract void onPrepare();

    /**
     * Created on first use; a processor already present by identity is not added twice.
     */
    public final void addInputProcessor(InputListener processor) {
        if (inputProcessors == null) {
            inputProcessors = new Array<InputListener>(false, 5);
        }
        if (!inputProcessors.contains(processor, true)) inputProcessors.add(processor);
    }

    /**
     * Does nothing before any processor has been added.
     */
    public final void removeInputProcessor(InputListener processor) {
        if (inputProcessors != null)
            inputProcessors.removeValue(processor, true);
    }

    public final void addInputHandler(ScreenItem handler) {
        inputHandler.addItem(handler);
    }

    /**
     * Ignores a listener already registered by identity; deactivate drops each listener after
     * notifying it, so a listener must register again for each activation.
     */
    public final void addScreenListener(ScreenListener listener) {
        if (screenListeners == null) {
            screenListeners = new Array<ScreenListener>(5);
        }
        if (!screenListeners.contains(listener, true)) screenListeners.add(listener);
    }


    /**
     * Draws the managed items into the shared batch, so graphicsContext must already be set.
     */
    protected final void applyGraphicsSettings() {
        inputHandler.drawItems(graphicsContext.batch);
    }

    public abstract void onDispose();

    /**
     * Item state is reset on every call, even when the screen is already inactive.
     */
    public void deactivate() {
        inputHandler.resetItems();
        if (!active) {
            onDeactivate();
            active = true;
            if (screenListeners != null) {
                // Each listener is notified once and then removed from the list.
                Iterator<ScreenListener> listenerItr = screenListeners.iterator();
                while (listenerItr.hasNext()) {
                    listenerItr.next().onScreenDeactivated(this);
                    listenerItr.remove();
                }
            }
            // Only DropDownBox processors are removed on deactivation; other processors stay
            // registered.
            if (inputProcessors != null) {
                for (Iterator<InputListener> itr = inputProcessors.iterator(); itr.hasNext(); ) {
                    InputListener input = itr.next();

                    if (input instanceof DropDownBox)
                        itr.remove();

                }
            }
        }
    }

    protected abstract void onDeactivate();

    /**
     * A null handler is ignored.
     */
    public final void removeInputHandler(ScreenItem handler) {
        if (handler != null)
            inputHandler.removeItem(handler);
    }

    public abstract void onHide();

    /**
     * onPrepare runs first on every frame; a screen in transition then renders its underlying
     * screen, which recurses down the chain.
     */
    public final void render() {
        onPrepare();
        if (inTransition) {
            if (underlying != null) underlying.render();
        }
        else {
            if (effect != null) {
                graphicsContext.begin();
                graphicsContext.batch.end();
            }
        }
        if (overlay != null) {
            graphicsContext.begin();
            graphicsContext.batch.end();
        }
    }

    /**
     * Walks down to the deepest screen whose underlying has stopped transitioning and ends only
     * that link. The underlying screen is deactivated, onDispose is called on the walking screen,
     * and the listener gets the underlying's direction and id before both references are cleared.
     */
    protected final void finishTransition() {
        Screen screen = this;
        while (screen.inTransition) {
            if (!screen.underlying.inTransition) {
                screen.inTransition = false;
                screen.underlying.deactivate();
                screen.onDispose();
                if (screen.transitionListener != null) {
                    // The underlying screen must be a ScreenTransition here; the cast fails for
                    // any other screen.
                    ScreenTransition underlying = (ScreenTransition) screen.underlying;
                    screen.transitionListener.onTransitionComplete(underlying.isForward(), underlying.getTransitionId());
                }
                screen.underlying = null;
                screen.transitionListener = null;
                break;
            }
            else {
                screen = screen.underlying;
            }
        }
    }

    public final Screen getUnderlyingScreen() {
        return underlying;
    }

    /**
     * Acts only when a loader was set, and then only asks GameState to exit.
     */
    protected final void disposeLoader() {
        if (loader != null) {
            GameState.requestExit();
        }
    }

    public final boolean isInTransition() {
        return inTransition;
    }

    public final void activate() {
        if (active) {
            inputHandler.updateItems();
            onActivate();
            active = false;
            if (screenListeners != null) {
                for (ScreenListener screenListener : screenListeners) {
                }
            }
        }
    }

    /**
     * When a transition is already running, the request is passed down so that it starts on the
     * innermost screen. Otherwise the listener is cleared, which is why callers set their listener
     * only after this returns. transitionScreen must implement ScreenTransition, and it is
     * activated before startTransition is called.
     */
    public final void transitionTo(String transition, int id, Screen transitionScreen) {
        transitionCancelled = false;
        if (inTransition) {
            underlying.transitionTo(transition, id, transitionScreen);
        }
        else {
            transitionListener = null;
            inTransition = true;
            transitionScreen.onDispose();
            underlying = transitionScreen;
            ScreenTransition screenTransition = (ScreenTransition) transitionScreen;
            transitionScreen.activate();
            screenTransition.startTransition(transition, id);
        }
    }

    public final void setLoader(GameState loader) {
        this.loader = loader;
    }

    public final void setTransitionListener(TransitionListener listener) {
        transitionListener = listener;
    }

    // Input is always routed to the innermost screen of a running transition chain.
    @Override
    public final void onMove(int x, int y) {
        Screen screen = this;
        while (screen.inTransition) {
            screen = screen.underlying;
        }
        // Only the routed screen records the position; outer screens in the chain keep their old
        // values.
        screen.width = x;
        screen.height = y;
        if (!(screen.inputProcessors == null || screen.inputBlocked)) {
            for (InputListener processor : screen.inputProcessors) {
                processor.onMove(x, y);
            }
        }
    }

    @Override
    public final void onKeyDown(int key) {
        Screen screen = this;
        while (screen.inTransition) {
            screen = screen.underlying;
        }
        if (!(screen.inputProcessors == null || screen.inputBlocked)) {
            for (InputListener processor : screen.inputProcessors) {
                processor.onKeyDown(key);
            }
        }
    }

    @Override
    public final void onTouchDown(float x, float y, int pointer, int button) {
        Screen screen = this;
        while (screen.inTransition) {
            screen = screen.underlying;
        }
        // The item manager and the subclass hook get the event before the processors, and they get
        // it even when input is blocked.
        screen.inputHandler.onTouchDown(x, y, pointer, button);
        screen.onTouchDown2(x, y, pointer, button);
        if (!(screen.inputProcessors == null || screen.inputBlocked)) {
            for (InputListener processor : screen.inputProcessors) {
                processor.onTouchDown(x, y, pointer, button);
            }
        }
    }

    protected abstract void onTouchDown2(float x, float y, int pointer, int button);

    @Override
    public final void onDragged(float x, float y, int pointer) {
        Screen screen = this;
        while (screen.inTransition) {
            screen = screen.underlying;
        }
        screen.inputHandler.onDragged(x, y, pointer);
        screen.onTouchDragged(x, y, pointer);
        if (!(screen.inputProcessors == null || screen.inputBlocked)) {
            for (InputListener processor : screen.inputProcessors) {
                processor.onDragged(x, y, pointer);
            }
        }
    }

    protected abstract void onTouchDragged(float x, float y, int pointer);

    @Override
    public final void onTouchUp(float x, float y, int pointer, int button) {
        Screen screen = this;
        while (screen.inTransition) {
            screen = screen.underlying;
        }
        ItemManager handler = screen.inputHandler;
        handler.onTouchUp(x, y, pointer, button);
        screen.onTouchUp2(x, y, pointer, button);
        if (!(screen.inputProcessors == null || screen.inputBlocked)) {
            for (InputListener processor : screen.inputProcessors) {
                processor.onTouchUp(x, y, pointer, button);
            }
        }
        // Pressed state is cleared only after the hook and every processor have seen the release.
        handler.clearPressed();
    }

    protected abstract void onTouchUp2(float x, float y, int pointer, int button);

    /**
     * Effects, the item manager, onUpdate and queued changes advance only while no transition
     * runs; otherwise the frame goes to the underlying chain.
     */
    public final void update(float deltaTime) {
        if (!this.inTransition) {
            if (effect == null) {
                // An effect pulled here is first updated on the next call, not on this one.
                if (!pendingEffects.isEmpty()) {
                    effect = pendingEffects.remove();
                }
            }
            else {
                effect.update(deltaTime);
                if (effect.isFinished()) {
                    effect = null;
                }
            }
            inputHandler.update(deltaTime);
            onUpdate(deltaTime);
            // A ScreenTransition screen never takes a queued change, so the request waits for a
            // regular screen's update.
            if (!(pendingChanges.isEmpty() || this instanceof ScreenTransition)) {
                PendingTransition pending = pendingChanges.remove();
                // A ScreenGroup target is applied only while animateOverlay is set; otherwise the
                // change is removed from the queue and dropped.
                if (pending.screen instanceof ScreenGroup)
                {
                    if (animateOverlay) {
                        this.transitionTo(pending.transitionName, pending.transitionArg, pending.screen);
                        // Set after transitionTo, because transitionTo clears transitionListener.
                        if (pending.listener != null) this.transitionListener = pending.listener;
                    }
                } else
                {
                    this.transitionTo(pending.transitionName, pending.transitionArg, pending.screen);
                    if (pending.listener != null) this.transitionListener = pending.listener;
                }

            }
        }
        else {
            // A transition flag with no underlying screen is simply reset.
            if (this.underlying == null) this.inTransition = false;
            else {
                // The underlying screen updates first, so a nested transition can finish before
                // this one checks isRunning.
                this.underlying.update(deltaTime);
                if (transitionCancelled) {
                    this.finishTransition();
                    transitionCancelled = false;
                } else {
                    ScreenTransition transition = (ScreenTransition) this.underlying;
                    // A transition runs while it still shows (AnimatedWidget's activeFlag, which a
                    // popup clears to close).
                    this.inTransition = transition.isRunning();
                    if (!this.inTransition || transitionCancelled) {
                        this.onDispose();
                        this.underlying.deactivate();
                        // Direction and id are read before underlying is cleared; the hook runs
                        // before the listener, which is called once and then dropped.
                        boolean forward = transition.isForward();
                        int id = transition.getTransitionId();
                        onTransitionComplete(forward, id);
                        if (transitionListener != null) {
                            transitionListener.onTransitionComplete(forward, id);
                            transitionListener = null;
                        }

                        this.underlying = null;
                        this.inTransition = false;
                    }
                }
            }
        }
    }

    protected abstract void onTransitionComplete(boolean forward, int id);

    protected abstract void onUpdate(float deltaTime);

    protected abstract void onActivate();

    /**
     * Disposes the whole chain below this screen, depth first along underlying; nothing else is
     * released here.
     */
    public void dispose() {
        if (this.underlying != null) this.underlying.dispose();
    }

    public final ItemManager getInputHandler() {
        return inputHandler;
    }

}
