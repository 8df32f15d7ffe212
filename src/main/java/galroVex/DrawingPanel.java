/*
 * Opens a window whose panel shows an off-screen ARGB image. Callers draw into that image through
 * one shared Graphics and then call repaint to copy it to the screen. The image starts white,
 * drawing uses antialiasing, and clearBuffer resets the image to white between frames.
 */
package galroVex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

public final class DrawingPanel extends JPanel
{
    private JFrame frame;
    private BufferedImage buffer;
    private Graphics bufferGraphics;
    
    public DrawingPanel(final int inPosX, final int inPosY, final int inWidth,
            final int inHeight)
    {
        this.frame = new JFrame("DrawingBoard");
        // The zero size only holds until pack() below sizes the frame to the panel's preferred
        // size, so only the position set here lasts.
        this.frame.setBounds(inPosX, inPosY, 0, 0);
        this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        this.setPreferredSize(new Dimension(inWidth, inHeight));
        this.frame.add(this);
        this.frame.pack();
        
        this.frame.setVisible(true);
        
        this.buffer = new BufferedImage(inWidth, inHeight, BufferedImage.TYPE_INT_ARGB);
        this.bufferGraphics = this.buffer.getGraphics();
        
        ((Graphics2D) this.bufferGraphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        this.bufferGraphics.setColor(Color.WHITE);
        this.bufferGraphics.fillRect(0, 0, inWidth, inHeight);
    }
    
    /**
     * Every caller gets the same Graphics object, so colour changes made by one drawer carry over
     * to the next.
     */
    public final Graphics getBufferGraphics()
    {
        return this.bufferGraphics;
    }
    
    public final void clearBuffer()
    {
        for (int col = 0; col < this.getWidth(); col++)
        {
            for (int row = 0; row < this.getHeight(); row++)
                this.buffer.setRGB(col, row, Color.WHITE.getRGB());
        }
    }
    
    @Override
    public final void paintComponent(Graphics inGraphics)
    {
        inGraphics.drawImage(this.buffer, 0, 0, this);
    }
}
