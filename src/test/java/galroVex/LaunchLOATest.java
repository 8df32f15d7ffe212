/*
 * Starts the game on its own thread as main does, waits for its window, then drives the drawing
 * panel with synthetic mouse drags on the event thread. The test checks the window's setup and
 * plays three moves through to a win. It then reads the final picture back from an offscreen
 * paint. The static winner is reset and the window disposed in the finally block, so state does
 * not leak into other tests.
 */
package galroVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Runs the game as main does, under the display, and plays the example game to its end. */
class LaunchLOATest
{
    @Test
    void launchOpensTheWindowAndPlaysToGameOver() throws Exception
    {
        Thread game = new Thread(LaunchLOA::launch);
        game.start();
        JFrame frame = null;
        // Polls every 50 ms for at most 200 tries, about ten seconds, until a visible JFrame
        // appears; frame stays null if none does.
        for (int i = 0; i < 200 && frame == null; i++)
        {
            Thread.sleep(50);
            for (Frame each : Frame.getFrames())
            {
                if (each instanceof JFrame && each.isVisible())
                    frame = (JFrame) each;
            }
        }
        try
        {
            assertEquals("DrawingBoard", frame.getTitle());
            assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
            DrawingPanel panel = (DrawingPanel) frame.getContentPane().getComponent(0);
            assertEquals(500, panel.getWidth());
            assertEquals(500, panel.getHeight());

            this.move(panel, 1, 11);
            this.move(panel, 10, 2);
            // Gives the game thread time to react; after two moves nobody has won, so the thread
            // must still be running.
            Thread.sleep(200);
            assertEquals(0, LaunchLOA.winner);
            assertTrue(game.isAlive());

            this.move(panel, 3, 15);
            // Red's move from 3 to 15 ends the game, so launch should return within five seconds
            // with winner set to 1.
            game.join(5000);
            assertFalse(game.isAlive());
            assertEquals(1, LaunchLOA.winner);
            // Once the game is over, the board must no longer listen to the panel's mouse events.
            assertFalse(Arrays.stream(panel.getMouseListeners())
                    .anyMatch(l -> l instanceof ReversiBoard));

            BufferedImage shot = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(() -> panel.paint(shot.getGraphics()));
            int[] expected = {0xFFFFFF, 0x00FF00, 0xFFFFFF, 0xFFFFFF, 0xFF0000, 0xFF0000};
            int[] cells = {1, 2, 3, 10, 11, 15};
            for (int i = 0; i < cells.length; i++)
            {
                // Maps a cell to its pixel centre: column cell % 5, row cell / 5, 50 px apart, so
                // cell 11 is read at (175, 225).
                int rgb = shot.getRGB(125 + 50 * (cells[i] % 5), 125 + 50 * (cells[i] / 5));
                assertEquals(expected[i], rgb & 0xFFFFFF, "cell " + cells[i]);
            }
            boolean text = false;
            // Looks for any pixel in this top-left box whose blue channel is below 128, taken as
            // dark text on white.
            for (int x = 50; x < 130; x++)
            {
                for (int y = 35; y < 52; y++)
                    text |= (shot.getRGB(x, y) & 0xFF) < 128;
            }
            assertTrue(text, "Game Over is written at the top left");
        }
        finally
        {
            LaunchLOA.winner = 0;
            frame.dispose();
        }
    }

    private void move(DrawingPanel inPanel, int inFrom, int inTo) throws Exception
    {
        int[][] steps = {{MouseEvent.MOUSE_PRESSED, inFrom}, {MouseEvent.MOUSE_DRAGGED, inTo},
                {MouseEvent.MOUSE_RELEASED, inTo}};
        for (int[] step : steps)
        {
            // invokeAndWait runs each press, drag and release on the event thread and waits, so
            // they arrive in order.
            MouseEvent event = new MouseEvent(inPanel, step[0], 0, 0, 125 + 50 * (step[1] % 5),
                    125 + 50 * (step[1] / 5), 1, false, MouseEvent.BUTTON1);
            SwingUtilities.invokeAndWait(() -> inPanel.dispatchEvent(event));
        }
    }
}
