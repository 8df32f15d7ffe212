/*
 * Runs a two-player game on a 5x5 grid drawn into a shared Graphics. A piece moves as many cells
 * as there are pieces on its line, and a player wins when all of their pieces touch in one group.
 * Pressing on one of the current player's pieces computes its legal targets, and releasing on a
 * target moves the piece, tests both players for connection and passes the turn. The board is a
 * row-major array with index = row * cols + col. drawBoard runs on the caller's thread and the
 * mouse handlers run on the event thread, so drawBoard, mousePressed and mouseReleased share this
 * object's lock.
 */
package galroVex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

public final class ReversiBoard implements MouseListener, MouseMotionListener
{
    private Graphics graphics;
    /**
     * Pixel geometry: pieces are 30 px circles, cells are 50 px square, and the grid starts 100 px
     * in, so the board spans 100 to 350 on both axes.
     */
    private int pieceRadius = 15;
    private int boardOffset = 100;
    private int cellSize = 50;
    private int rows,
                cols;

    // 0 = empty, 1 = first player (red), -1 = second player (green)
    private int[] cells =   {
                                0, 1, 1, 1, 0,
                               -1, 0, 0, 0,-1,
                               -1, 0, 0, 0,-1,
                               -1, 0, 0, 0,-1,
                                0, 1, 1, 1, 0
                            };
    private int currentPlayer;
    /**
     * -1 means nothing is selected; an accepted press sets it and every release clears it.
     */
    private int selectedCell;
    private boolean dragging;
    private int dragX, dragY;
    /**
     * False from a press until the next release; drawBoard shows the selection marks only during
     * that span.
     */
    private boolean released;
    private int targetCell;
    private ArrayList<Integer> validMoves;
    
    // constant offsets for checking valid moves in all 8 directions (straight + diagonal)
    private int dirX[] = {1, -1, 0, 0, 1, 1, -1, -1};
    private int dirY[] = {0, 0, 1, -1, 1, -1, 1, -1};

    public ReversiBoard(Graphics inGraphics)
    {
        graphics = inGraphics;
        rows = 5; 
        cols = 5;
        currentPlayer = 1;
        selectedCell = -1;
        validMoves = new ArrayList<>();
    }
    
    public final synchronized void drawBoard()
    {
        graphics.setColor(Color.BLACK);
        
        for (int i = 0; i <= this.cols; i++)
            graphics.drawLine(this.boardOffset + i * this.cellSize, this.boardOffset, this.boardOffset + i * this.cellSize,
                    this.boardOffset + this.rows * this.cellSize);

        for (int i = 0; i <= this.rows; i++)
            graphics.drawLine(this.boardOffset, this.boardOffset + i * this.cellSize,
                    this.boardOffset + this.cols * this.cellSize, this.boardOffset + i * this.cellSize);

        graphics.drawRect(this.boardOffset, this.boardOffset, this.cols * this.cellSize,
                this.rows * this.cellSize);

        for (int i = 0; i < this.cells.length; i++)
        {
            // The offset of 10 centres the oval in its cell. For example, cell 7 (row 1, col 2)
            // gives x = 210, y = 160, so the 30 px oval is centred on 225, 175.
            int pieceX = this.boardOffset + i % this.cols * this.cellSize
                    + (this.cellSize / 2 - this.pieceRadius);
            int pieceY = this.boardOffset + i / this.cols * this.cellSize
                    + (this.cellSize / 2 - this.pieceRadius);

            if (this.cells[i] == 1)
            {
                graphics.setColor(Color.RED);
                graphics.fillOval(pieceX, pieceY, this.pieceRadius * 2, this.pieceRadius * 2);
            }
            else if (this.cells[i] == -1)
            {
                graphics.setColor(Color.GREEN);
                graphics.fillOval(pieceX, pieceY, this.pieceRadius * 2, this.pieceRadius * 2);
            }
        }

        // Marks the selected piece with a dot in a shade that depends on the player, and outlines
        // each legal target twice, inset by 2 and 3 px.
        if (!this.released && this.selectedCell >= 0)
        {
            int selectedX = this.boardOffset + this.selectedCell % this.cols * this.cellSize
                    + this.cellSize / 2;
            int selectedY = this.boardOffset + this.selectedCell / this.cols * this.cellSize
                    + this.cellSize / 2;

            if (this.currentPlayer == 1)
                this.graphics.setColor(Color.LIGHT_GRAY);
            else
                this.graphics.setColor(Color.DARK_GRAY);
            this.graphics.fillOval(selectedX - 6, selectedY - 6, 12, 12);

            graphics.setColor(Color.GRAY);
            
            for (int i = 0; i < this.validMoves.size(); i++)
            {
                int pos = this.validMoves.get(i);
                int posX = this.boardOffset + pos % this.cols * this.cellSize;
                int posY = this.boardOffset + pos / this.cols * this.cellSize;

                this.graphics.drawRect(posX + 2, posY + 2, this.cellSize - 4, this.cellSize - 4);
                this.graphics.drawRect(posX + 3, posY + 3, this.cellSize - 6, this.cellSize - 6);
            }
        }

        if (this.dragging)
        {
            graphics.setColor(Color.GRAY);
            graphics.fillOval(this.dragX - 6, this.dragY - 6, 12, 12);
        }
    }

    /** Gives -1 when the point lies outside the grid. */
    private int cellAt(int inX, int inY)
    {
        // The right and bottom edges are exclusive, so x = 350 already returns -1. For x = 260, y
        // = 180: column 160 / 50 = 3, row 80 / 50 = 1, so the index is 3 + 1 * 5 = 8.
        if (inX < this.boardOffset || inY < this.boardOffset
                || inX >= this.boardOffset + this.cols * this.cellSize
                || inY >= this.boardOffset + this.rows * this.cellSize)
            return -1;

        return (inX - this.boardOffset) / this.cellSize
                + ((inY - this.boardOffset) / this.cellSize) * this.cols;
    }

    @Override
    public final synchronized void mousePressed(MouseEvent inEvent)
    {
        int clickPos = this.cellAt(inEvent.getX(), inEvent.getY());

        if (clickPos < 0 || this.cells[clickPos] != this.currentPlayer)
            return;

        this.selectedCell = clickPos;
        this.released = false;

        this.validMoves.clear();
        
        // determine valid moves
        int selCol = this.selectedCell % this.cols;
        int selRow = this.selectedCell / this.cols;

        // we use a simple brute-force algorithm here
        // browse all 8 directions, holding the row and column number
        for (int i = 0; i < this.dirX.length; i++)
        {
            int dx = this.dirX[i], dy = this.dirY[i];
            // count tallies pieces of either colour along the whole line through the selected
            // cell, both ways, so opposite directions get the same distance. At the start, cell 1
            // with direction (1, 0) sees row 0,1,1,1,0 and gets 3, which gives target cell 4.
            // Direction (0, 1) sees column 1,0,0,0,1 and gets 2, which gives target cell 11.
            int count = 1; // the selected piece itself
            
            // count the pieces on this line toward one direction (+)
            for (int c = 1; c < this.cols; c++)
            {
                int cl = selCol + c * dx,
                    rw = selRow + c * dy;
                if ((cl < 0) || (cl >= this.cols) || (rw < 0) || (rw >= this.rows))
                    break;

                if (this.cells[rw * this.cols + cl] != 0)
                    count++;
            }
            
            // count the pieces on this line toward the other direction (-)
            for (int c = 1; c < this.cols; c++)
            {
                int cl = selCol - c * dx,
                    rw = selRow - c * dy;
                if ((cl < 0) || (cl >= this.cols) || (rw < 0) || (rw >= this.rows))
                    break;

                if (this.cells[rw * this.cols + cl] != 0)
                    count++;
            }
            
            // the target lies as many cells away as there are pieces on the line
            int cl = selCol + this.dirX[i] * count,
                rw = selRow + this.dirY[i] * count;
            int pos = rw * this.cols + cl;
            
            // if the target is out of board, skip this direction
            if ((cl < 0) || (cl >= this.cols) || (rw < 0) || (rw >= this.rows))
                continue;
            
            // if the target holds a piece of the current player, skip this direction
            if (this.cells[pos] == this.currentPlayer)
                continue;
            
            // detect if there is any opponent's pieces passed in the selected direction
            boolean hasOpp = false;
            
            // Only the cells strictly between start and target are checked, so own pieces may be
            // passed over. These cells are on the board because both ends are and the line is
            // straight.
            for (int c = 1; c < count; c++)
            {
                cl = selCol + this.dirX[i] * c;
                rw = selRow + this.dirY[i] * c;

                if (this.cells[rw * this.cols + cl] == -this.currentPlayer)
                {
                    hasOpp = true;
                    break;
                }
            }
            
            // if one or more opponent's pieces would be jumped over, skip this direction
            if (hasOpp)
                continue;
            
            // otherwise valid
            this.validMoves.add(pos);
        }
    }

    @Override
    public final void mouseDragged(MouseEvent inEvent)
    {
        // Drags that did not begin with an accepted press find selectedCell at -1 and are ignored.
        if (this.selectedCell < 0)
            return;

        this.dragging = true;
        this.dragX = inEvent.getX();
        this.dragY = inEvent.getY();
    }

    @Override
    public final synchronized void mouseReleased(MouseEvent inEvent)
    {
        if (this.selectedCell < 0)
            return;

        this.dragging = false;
        this.released = true;
        this.targetCell = this.cellAt(inEvent.getX(), inEvent.getY());

        // A release outside the grid gives -1, which is never in validMoves, so the selection is
        // just dropped.
        if (!this.validMoves.contains(this.targetCell))
        {
            this.selectedCell = -1;
            return;
        }

        this.cells[this.selectedCell] = 0;
        this.cells[this.targetCell] = this.currentPlayer;

        this.selectedCell = -1;

        // The win test collects a player's pieces, seeds a group with one of them, and grows it
        // until nothing more joins; if none remain outside, all pieces are connected. The mover is
        // tested first; a capture can also leave the opponent's pieces connected, and they win.
        for (int player : new int[] {this.currentPlayer, -this.currentPlayer})
        {
            // This check stops the opponent's test once the mover has won, so the mover wins if
            // both groups are connected.
            if (LaunchLOA.winner != 0)
                break;

            ArrayList<Integer> remainingCells = new ArrayList<>();
            ArrayList<Integer> singleGroup = new ArrayList<>();

            for (int i = 0; i < this.cells.length; i++)
            {
                if (this.cells[i] == player)
                    remainingCells.add(i);
            }

            // Seeds the group with the player's lowest-index piece; a player left with one piece
            // wins at the first check.
            singleGroup.add(remainingCells.remove(0));

            int size;
            do
            {
                if (remainingCells.isEmpty())
                {
                    // player wins!
                    LaunchLOA.winner = player;
                    break;
                }
            
                size = singleGroup.size();
                this.expandGroup(remainingCells, singleGroup);
            } while (singleGroup.size() != size);
        }

        this.currentPlayer = -this.currentPlayer;
        LaunchLOA.moveDone = false;
    }

    @Override
    public final void mouseMoved(MouseEvent inEvent) {}

    @Override
    public final void mouseClicked(MouseEvent inEvent) {}

    @Override
    public final void mouseEntered(MouseEvent inEvent) {}

    @Override
    public final void mouseExited(MouseEvent inEvent) {}
    
    /**
     * Moves each remaining cell that touches a group cell, diagonals included, into the group. The
     * walk runs backwards so removals don't shift cells not yet visited, and cells added earlier
     * in the pass can pull in later ones. Rows and columns are compared separately, so cells 4 and
     * 5 are 4 columns apart and don't touch, while cells 0 and 6 do.
     */
    private void expandGroup(ArrayList<Integer> inputCells, ArrayList<Integer> inputGroup)
    {
        for (int i = inputCells.size() - 1; i >= 0; i--)
        {
            int cell = inputCells.get(i);
            
            for (int c = 0; c < inputGroup.size(); c++)
            {
                int groupCell = inputGroup.get(c);
                
                if ((Math.abs((groupCell % this.cols) - (cell % this.cols)) <= 1)
                        && (Math.abs((groupCell / this.cols) - (cell / this.cols)) <= 1))
                {
                    inputGroup.add(cell);
                    inputCells.remove(i);
                    break;
                }
            }
        }
    }
}
