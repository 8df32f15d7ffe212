/*
 * Builds the window and the board, then clears, redraws and repaints every 50 ms on the main
 * thread while the Swing event thread plays the game through mouse events. Once a winner is set,
 * it detaches the board's listeners and writes "Game Over" into the buffer.
 */
package galroVex;

import java.awt.Color;
import java.awt.Graphics;

public class LaunchLOA 
{
    /**
     * Volatile because ReversiBoard.mouseReleased writes it on the event thread while the loop
     * here reads it.
     */
    public static volatile int winner;
    private static boolean gameOver;
    public static boolean moveDone;
    
    public static void main(String[] inArgs)
    {
        launch();
    }
    
    public static void launch()
    {
        DrawingPanel panel = new DrawingPanel(800, 100, 500, 500);
        Graphics graphics = panel.getBufferGraphics();
        ReversiBoard board = new ReversiBoard(graphics);
        panel.addMouseListener(board);
        panel.addMouseMotionListener(board);
        while(!gameOver)
        {
            // The iteration that sees a winner still redraws, so the winning move is shown before
            // the loop exits.
            if(winner != 0)
                gameOver = true;
            panel.clearBuffer();
            board.drawBoard();
            panel.repaint();
            try
            {
                Thread.sleep(50);
            }
            catch(InterruptedException e)   {}
        }
        panel.removeMouseListener(board);
        panel.removeMouseMotionListener(board);
        graphics.setColor(Color.BLACK);
        graphics.drawString("Game Over", 50, 50);
        panel.repaint();
    }
}
