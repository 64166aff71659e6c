package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Timer;
import com.dorrivan.fidgetspinner3d.AdNetworkStandIn;
import com.dorrivan.fidgetspinner3d.DesktopLauncher;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.ArgumentCaptor;
import org.mockito.stubbing.Answer;

/**
 * Starts the game as the desktop launcher does, on the headless backend: GL is a mock whose shaders
 * compile, the screen is 480x800, preferences live in a temporary folder, and input is a mock.
 */
abstract class GameTestBase {
    static HeadlessApplication app;
    static Path prefsDir;
    static BucketBall game = BucketBall.getInstance();
    GameController controller;
    Input input;

    @BeforeAll
    static void startBackend() throws Exception {
        if (app != null) {
            return;
        }
        prefsDir = Files.createTempDirectory("prefs");
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(prefsDir).toString();
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);

        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        Answer<Void> status = inv -> {
            int pname = inv.getArgument(inv.getArguments().length - 2);
            IntBuffer out = inv.getArgument(inv.getArguments().length - 1);
            if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) out.put(0, 1);
            if (pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS) out.put(0, 16);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(status).when(gl).glGetIntegerv(anyInt(), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 480;
            }

            @Override
            public int getHeight() {
                return 800;
            }

            @Override
            public int getBackBufferWidth() {
                return 480;
            }

            @Override
            public int getBackBufferHeight() {
                return 800;
            }
        };
    }

    /**
     * A new install: no saved settings, no pending timers, then create() as the launcher's start.
     */
    @BeforeEach
    void startGame() {
        Timer.instance().clear();
        app.executeRunnables();
        Assets.btnBackPressed = false;
        GameInfo.isAirplaneModeEnabled = false;
        prefs().clear();
        prefs().flush();
        input = mock(Input.class);
        Gdx.input = input;
        Gdx.net = mock(Net.class);
        controller = spy(new DesktopLauncher());
        game.setGameController(controller);
        game.setAdsController(new AdNetworkStandIn());
        game.create();
    }

    static Preferences prefs() {
        return Gdx.app.getPreferences("FStudioFidgetSpinner3d");
    }

    /** Runs the timers' tasks, as the main loop would, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            app.executeRunnables();
        }
    }

    /** The last input processor a screen handed to Gdx.input. */
    InputProcessor processor() {
        ArgumentCaptor<InputProcessor> captor = ArgumentCaptor.forClass(InputProcessor.class);
        verify(input, atLeastOnce()).setInputProcessor(captor.capture());
        return captor.getValue();
    }

    /** A click on a stage, at x, y of the 480x800 space with y up. */
    void click(float x, float y) {
        InputProcessor stage = processor();
        stage.touchDown((int) x, (int) (800 - y), 0, 0);
        stage.touchUp((int) x, (int) (800 - y), 0, 0);
    }

    /** A frame as seen, then a touch that the screen polls, at x, y of the 480x800 space with y up. */
    void tap(Screen screen, float x, float y) {
        screen.render(1 / 60f);
        when(input.justTouched()).thenReturn(true);
        when(input.getX()).thenReturn((int) x);
        when(input.getY()).thenReturn((int) (800 - y));
        screen.render(1 / 60f);
        when(input.justTouched()).thenReturn(false);
    }

    /** The screen's button at x, y opens the menu, and so does BACK on the screen shown again. */
    void assertButtonAndBackOpenTheMenu(Screen screen, float x, float y) {
        tap(screen, x, y);
        assertInstanceOf(MenuScreen.class, game.getScreen());
        game.setScreen(screen);
        back(screen);
        assertInstanceOf(MenuScreen.class, game.getScreen());
    }

    /** One frame with BACK pressed. */
    void back(Screen screen) {
        when(input.isKeyJustPressed(Input.Keys.BACK)).thenReturn(true);
        screen.render(1 / 60f);
        when(input.isKeyJustPressed(Input.Keys.BACK)).thenReturn(false);
    }
}
