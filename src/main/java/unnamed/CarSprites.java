/*
 * Loads a collision picture and the car picture from the resource path, keeps an unturned copy of
 * the car in carSource, turns carImage half a circle and wraps both images in Sprite objects that
 * callers reach through the public fields.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CarSprites
{
	private Image collisionImage;
	Image carImage;
	Image carSource;
	public Sprite carSprite;
	public Sprite collisionSprite;
	RacingCanvas game;
	public CarSprites(RacingCanvas game)
	{
		this.game = game;
		try
		{
				collisionImage = Image.createImage("/res/game/Untitled111-fs8.png");
				carImage = Image.createImage("/res/game/car.png");
				carSource = Image.createImage("/res/game/car.png");
				carImage = GraphicsUtil.rotateImage(carSource, 180.0F);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		carSprite = new Sprite(carImage);
		collisionSprite = new Sprite(collisionImage);
	}
}
