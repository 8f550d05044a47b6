package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Drawing helpers, all static.
 */
public final class GraphicsUtil 
{
	// Draw 20 nested rectangles starting at (x, y)
	public static void drawRoundRects
	(
		Graphics g, 
		int x, 
		int y, 
		int w, 
		int h, 
		int r, 
		int arcW, 
		int arcH
	)
	{
		// Draw 20 rects
		for (
			int rr = 0;
			rr < 20;
			rr++
		)
		{
			// Each rectangle is shifted one pixel right and down per step, so the fifth (rr = 4)
			// starts at (x + 4, y + 4).
			g.drawRoundRect(
				x + rr,
				y + rr,
				w - 1 - rr * 2,
				h - 1 - rr * 2,
				arcW,
				arcH
			);
		}
	}
}
