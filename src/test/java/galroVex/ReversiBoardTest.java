package galroVex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Plays the board as LaunchLOA joins it, on the Graphics of an image that stands in for the panel's
 * buffer, and reads the results back from the drawn picture.
 */
class ReversiBoardTest
{
    private static final int RED = 0xFF0000, GREEN = 0x00FF00, WHITE = 0xFFFFFF;

    private final BufferedImage image = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
    /**
     * The board draws through the image's Graphics, so colorAt and outlined read exactly what it
     * drew.
     */
    private final ReversiBoard board = new ReversiBoard(this.image.getGraphics());
    private final JPanel source = new JPanel();

    @AfterEach
    void resetWinner()
    {
        // winner is static and moves here set it, so each test starts again from 0.
        LaunchLOA.winner = 0;
    }

    @Test
    void pressShowsTheStartPositionAndTheLegalTargets()
    {
        this.draw();
        for (int cell = 0; cell < 25; cell++)
        {
            // In the start position, red holds the inner cells of the top and bottom rows, and
            // green holds those of the left and right columns.
            int expected = Set.of(1, 2, 3, 21, 22, 23).contains(cell) ? RED
                    : Set.of(5, 10, 15, 9, 14, 19).contains(cell) ? GREEN : WHITE;
            assertEquals(expected, this.colorAt(cell), "cell " + cell);
        }

        // An empty cell, the other side's piece and points below and above the grid, (175, 475)
        // and (75, 25), pick up nothing.
        this.mouse(MouseEvent.MOUSE_PRESSED, 12);
        this.mouse(MouseEvent.MOUSE_PRESSED, 5);
        this.mouse(MouseEvent.MOUSE_PRESSED, 36);
        this.mouse(MouseEvent.MOUSE_PRESSED, -11);
        this.draw();
        assertEquals(Set.of(), this.outlined());

        this.mouse(MouseEvent.MOUSE_PRESSED, 1);
        this.mouse(MouseEvent.MOUSE_DRAGGED, 12);
        this.draw();
        assertEquals(Set.of(4, 11, 13), this.outlined());
        // While a piece is held, its origin shows light gray and the piece follows the drag in
        // gray.
        assertEquals(Color.LIGHT_GRAY.getRGB() & WHITE, this.colorAt(1));
        assertEquals(Color.GRAY.getRGB() & WHITE, this.colorAt(12));
        // 11 is a target, so the release makes red's move and passes the turn to green.
        this.mouse(MouseEvent.MOUSE_RELEASED, 11);

        // Red on 11 stands between green 10 and 13.
        this.mouse(MouseEvent.MOUSE_PRESSED, 10);
        this.draw();
        assertEquals(Set.of(2, 22), this.outlined());
        // Green goes from 10 to 2 and takes red 2. Red is to move again, so the press on 21 below
        // picks up a piece.
        this.mouse(MouseEvent.MOUSE_RELEASED, 2);

        // Red 21's column holds two pieces, so its target 11 is red's own and is left out.
        this.mouse(MouseEvent.MOUSE_PRESSED, 21);
        this.draw();
        assertEquals(Set.of(13, 24), this.outlined());
    }

    @Test
    void releaseMovesCapturesPassesTheTurnAndSetsTheWinner()
    {
        this.move(1, 11);
        this.draw();
        assertEquals(WHITE, this.colorAt(1));
        assertEquals(RED, this.colorAt(11));
        assertEquals(0, LaunchLOA.winner);

        // Red can't move twice: 22 to 12 is a red move, but it is green's turn.
        this.move(22, 12);
        this.move(10, 2);
        this.draw();
        assertEquals(RED, this.colorAt(22));
        assertEquals(WHITE, this.colorAt(12));
        assertEquals(WHITE, this.colorAt(10));
        assertEquals(GREEN, this.colorAt(2));
        assertEquals(0, LaunchLOA.winner);

        // A release on a cell that is no target moves nothing and red is still to move.
        this.move(3, 8);
        this.draw();
        assertEquals(RED, this.colorAt(3));
        assertEquals(WHITE, this.colorAt(8));

        this.move(3, 15);
        this.draw();
        assertEquals(WHITE, this.colorAt(3));
        assertEquals(RED, this.colorAt(15));
        // Red's pieces 11, 15, 21, 22 and 23 now all touch, so red wins and winner is 1.
        assertEquals(1, LaunchLOA.winner);
    }

    @Test
    void captureThatJoinsTheOpponentsPiecesMakesThemWin()
    {
        this.move(1, 11);
        this.move(5, 20);
        this.move(3, 15);
        assertEquals(0, LaunchLOA.winner);

        // Green takes red 2, the one red piece apart from the others, so red's pieces are joined.
        this.move(10, 2);
        assertEquals(1, LaunchLOA.winner);
    }

    private void move(int inFrom, int inTo)
    {
        this.mouse(MouseEvent.MOUSE_PRESSED, inFrom);
        this.mouse(MouseEvent.MOUSE_DRAGGED, inTo);
        this.mouse(MouseEvent.MOUSE_RELEASED, inTo);
    }

    private void mouse(int inId, int inCell)
    {
        // Column is cell % 5 and row is cell / 5, with centers at 125 + 50 each. Numbers outside 0
        // to 24, such as 36 and -11, give points off the grid.
        MouseEvent event = new MouseEvent(this.source, inId, 0, 0, 125 + 50 * (inCell % 5),
                125 + 50 * (inCell / 5), 1, false, MouseEvent.BUTTON1);
        if (inId == MouseEvent.MOUSE_PRESSED)
            this.board.mousePressed(event);
        else if (inId == MouseEvent.MOUSE_DRAGGED)
            this.board.mouseDragged(event);
        else
            this.board.mouseReleased(event);
    }

    private void draw()
    {
        Graphics graphics = this.image.getGraphics();
        graphics.setColor(Color.WHITE);
        // Clearing first keeps gray outlines from an earlier draw from being read as current
        // targets.
        graphics.fillRect(0, 0, 500, 500);
        this.board.drawBoard();
    }

    private int colorAt(int inCell)
    {
        // Masking drops the alpha byte, so values compare equal to the 24-bit color constants.
        return this.image.getRGB(125 + 50 * (inCell % 5), 125 + 50 * (inCell / 5)) & WHITE;
    }

    /** The cells whose inner edge shows the gray outline of a target. */
    private Set<Integer> outlined()
    {
        Set<Integer> cells = new TreeSet<>();
        for (int cell = 0; cell < 25; cell++)
        {
            // Samples 2 pixels right of the cell's left edge at 100 + 50 * column, on the row's
            // center line, where a target's outline is drawn.
            if ((this.image.getRGB(102 + 50 * (cell % 5), 125 + 50 * (cell / 5)) & WHITE)
                    == (Color.GRAY.getRGB() & WHITE))
                cells.add(cell);
        }
        return cells;
    }
}
