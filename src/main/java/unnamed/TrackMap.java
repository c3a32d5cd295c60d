/*
 * Builds a road from chains of sprites and draws it with roadside decoration tiles, and checks
 * whether the view offset has reached the start tile and then the hospital tile. placeSprites
 * gives each piece type a sprite frame and places every piece one tile from the one before,
 * according to the types of both; a border sprite is kept at the same position. paintTrack and
 * paintSprites draw only pieces within one and a half screens of gameContext.offsetX/Y. Each draws
 * the start or hospital marker when the matching state field selects its array (0 for
 * trackSprites, 1 for sideSprites). touchCount links the two checks: reaching the start raises it
 * to 1, and only then can reaching the hospital set hitFlag. The tileTypes and trackTypes arrays
 * and the sprite arrays must be filled before painting; the constructor leaves the type arrays
 * null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TrackMap {
    private Image roadBorderImage;
    private Image roadSpriteImage;
    private Image startPointImage;
     private Image[] tileImages;
    public Sprite[] borderSprites;
	/**
	 * The constructor sizes trackSprites for 100 pieces and sideSprites for 50; the type arrays
	 * must be no longer than the sprite arrays that are indexed with them.
	 */
	Sprite[] trackSprites,sideSprites;
	Sprite hospitalSprite;
	 /**
	  * startIndex and hospitalIndex are piece indices, and startState and hospitalState choose
	  * which chain holds each marker: 0 for trackSprites, 1 for sideSprites.
	  */
	 byte  startIndex=0,startState=1;
    byte turnState ;byte lapState;
    private byte tileSize = 50;
    public RacingCanvas gameContext;
    int[] trackTypes,tileTypes ;
    /**
     * touchCount is 0 until the start tile is reached and 1 afterwards; peckedFlag and hitFlag
     * record the start and hospital hits.
     */
    int peckedFlag=0,touchCount=0;
    byte hitFlag =0;
    public Sprite  spareSprites[];
    /**
     * These remember the last horizontal and vertical direction (0 or 1) across pieces and across
     * calls to placeSprites; the starting value 3 matches neither.
     */
    private int lastHorizontalDir = 3;
    private int lastVerticalDir = 3;


   
    public TrackMap(int width, int height, RacingCanvas canvas) {
        this.gameContext = canvas;
       
          this.screenHeight = height;
        this.screenWidth = width;
        this.tileImages = new Image[5];
        trackSprites = new Sprite[100];
        borderSprites = new Sprite[100];
        sideSprites = new Sprite[50];
            spareSprites = new Sprite[50];
        try {

            this.roadBorderImage = Image.createImage("/res/game/Road_border.gif");
            this.roadSpriteImage = Image.createImage("/res/game/ROADSPRITE.png");
            startPointImage = Image.createImage("/res/game/startpoint.png");
            for (int i = 0; i < 5; i++) {
                // Decoration tiles are loaded from files named 0.png to 4.png, and tileImages[k]
                // is indexed by that number.
                this.tileImages[i] = Image.createImage("/res/game/"+i+".png");       
               }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
          hospitalSprite= new Sprite(startPointImage);
        // LevelSetup is created last, after the screen size and images are set.
        levelSetup = new LevelSetup(this, this.screenWidth, this.screenHeight);
    }
    
     
    private int screenWidth;

	private int screenHeight;

        
  byte hospitalIndex=0,hospitalState=1;
	LevelSetup levelSetup;

    
    public final void paintTrack(Graphics g) {
        for (int i = 0; i < tileTypes.length; i++) 
        {

            for (int j = 0; j < trackTypes.length; j++) 
            {
                // Compares every track sprite with every side sprite and only prints the indices
                // of pairs at the same position.
                if (trackSprites[i] != null && sideSprites[j]!=null && trackSprites[i].getRefPixelX() == sideSprites[j].getRefPixelX() && trackSprites[i].getRefPixelY() == sideSprites[j].getRefPixelY()) {
                    System.out.println("i---------------------" + i);
                    System.out.println("j---------------------" + j);
                    
                }
            }
            // Culling window: with a 240 px wide screen a piece is drawn only if its x lies within
            // offsetX - 360 to offsetX + 360, and likewise for y with the height.
            if (trackSprites[i] != null && trackSprites[i].getRefPixelX() <= (gameContext.offsetX + screenWidth)+(screenWidth/2) && trackSprites[i].getRefPixelX() >= gameContext.offsetX - (screenWidth+(screenWidth/2)) && trackSprites[i].getRefPixelY() <= (gameContext.offsetY + screenHeight)+(screenHeight/2) && trackSprites[i].getRefPixelY() >= gameContext.offsetY - (screenHeight+(screenHeight/2))) 
            {
                // Each piece type draws two decoration tiles one tileSize away on fixed sides; the
                // piece sprite is painted afterwards, on top of them.
                if (tileTypes[i] == 0) {
                    // A straight piece at hospitalIndex in this chain gets a dark red square with
                    // tile 1 and a label above it, and hospitalSprite is moved to the piece.
                    if (i == hospitalIndex && hospitalState ==0 )
					{
						g.setColor(0x800000);
						g.fillRect(trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() - tileSize, tileSize, tileSize);
						g.drawImage(this.tileImages[1], trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() - tileSize, 0);
						g.setColor(0xFFFFFF);
						g.drawString("Hospetal", trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() - 25, 0);
						hospitalSprite.setRefPixelPosition(trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY());
					} else if (i == startIndex && startState == 0) {
						g.setColor(0x800000);
						g.fillRect(trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() - tileSize, tileSize, tileSize);
						g.drawImage(this.tileImages[1], trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() - tileSize, 0);
					}else {
						g.drawImage(this.tileImages[3], trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() - tileSize, 0);                                                                                                
						g.drawImage(this.tileImages[2], trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() + tileSize, 0);
					}
				} else if (tileTypes[i] == 1) {
					g.drawImage(this.tileImages[2], trackSprites[i].getRefPixelX() - tileSize, trackSprites[i].getRefPixelY(), 0);
					g.drawImage(this.tileImages[3], trackSprites[i].getRefPixelX() + tileSize, trackSprites[i].getRefPixelY(), 0);
				} else if (tileTypes[i] == 2) {
					g.drawImage(this.tileImages[3], trackSprites[i].getRefPixelX() - tileSize, trackSprites[i].getRefPixelY(), 0);
					g.drawImage(this.tileImages[0], trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() + tileSize, 0);
					
				} else if (tileTypes[i] == 3) {
					g.drawImage(this.tileImages[2], trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() - tileSize, 0);
					g.drawImage(this.tileImages[0], trackSprites[i].getRefPixelX() + tileSize, trackSprites[i].getRefPixelY(), 0);
					
				
                                }else if (tileTypes[i] == 4) {
					g.drawImage(this.tileImages[4], trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() + tileSize, 0);
					g.drawImage(this.tileImages[3], trackSprites[i].getRefPixelX() + tileSize, trackSprites[i].getRefPixelY(), 0);
				} else if (tileTypes[i] == 5) {
					g.drawImage(this.tileImages[3], trackSprites[i].getRefPixelX() - tileSize, trackSprites[i].getRefPixelY(), 0);
					g.drawImage(this.tileImages[0], trackSprites[i].getRefPixelX(), trackSprites[i].getRefPixelY() - tileSize, 0);
				}
                         trackSprites[i].paint(g);
            }
        }
        // The hospital check runs before the start check in the same call, so once the start is
        // reached it takes effect on the next frame.
        if (hospitalState == 0) 
		{

			if (touchCount == 1) 
			{
				// The hit box runs from the piece's x to x + tileSize and from 50 px above its y
				// to y + tileSize below; reaching it sets hitFlag and zeroes the speed.
				if (gameContext.offsetX > trackSprites[hospitalIndex].getRefPixelX() && gameContext.offsetX < trackSprites[hospitalIndex].getRefPixelX() + tileSize && gameContext.offsetY > trackSprites[hospitalIndex].getRefPixelY() - 50 && gameContext.offsetY < trackSprites[hospitalIndex].getRefPixelY() + tileSize)
				 {
					hitFlag = 1;
					gameContext.speed = 0;
					
				}
			}

		}
		else if (hospitalState == 1) 
		{
                    if (touchCount ==1) 
                    {
					if(gameContext.offsetX > sideSprites[hospitalIndex].getRefPixelX() && 
							  gameContext.offsetX < sideSprites[hospitalIndex].getRefPixelX() + tileSize && 
							  gameContext.offsetY > sideSprites[hospitalIndex].getRefPixelY() - 50 && 
							  gameContext.offsetY < sideSprites[hospitalIndex].getRefPixelY() + tileSize)
					{
						hitFlag = 1;
						gameContext.speed = 0;

					}
				}

		}
                System.out.println("pesentpecked--------------------------------------------" +peckedFlag);
        if (startState ==0) 
		{
			if (touchCount ==0) 
			{
				// Reaching the start box stops the car, sets atAccidentSpot and raises touchCount,
				// so this fires only once and enables the hospital check.
				if(gameContext.offsetX > trackSprites[startIndex].getRefPixelX() && gameContext.offsetX < trackSprites[startIndex].getRefPixelX() + tileSize && gameContext.offsetY > trackSprites[startIndex].getRefPixelY() - 50 && 
						gameContext.offsetY < trackSprites[startIndex].getRefPixelY() + tileSize)
				{
					peckedFlag=1;
					gameContext.speed = 0;
					gameContext.atAccidentSpot=1;
					touchCount++;
				}
			}
		}
		else if (startState == 1) 
		{
			if (touchCount ==0 )
			 {
				if(gameContext.offsetX > sideSprites[startIndex].getRefPixelX() && gameContext.offsetX < sideSprites[startIndex].getRefPixelX() + tileSize && gameContext.offsetY > sideSprites[startIndex].getRefPixelY() - 50 && 
						gameContext.offsetY < sideSprites[startIndex].getRefPixelY() + tileSize) 
				{
					peckedFlag=1;
					gameContext.speed = 0;
					gameContext.atAccidentSpot=1;
					touchCount++;

				}
			}

		}
    }

    public final void paintSprites(Graphics g, Sprite[] sprites) {

        // Index 0 is skipped; visibility and null checks use the array passed in, while drawing
        // uses sideSprites at the same index.
        for (int i = 1; i < trackTypes.length; i++) {
            if (sprites[i] != null && sprites[i].getRefPixelX() <= (gameContext.offsetX + screenWidth)+(screenWidth/2) && sprites[i].getRefPixelX() >= gameContext.offsetX - (screenWidth+(screenWidth/2)) && sprites[i].getRefPixelY() <= (gameContext.offsetY + screenHeight)+(screenHeight/2) && sprites[i].getRefPixelY() >= gameContext.offsetY - (screenHeight+(screenHeight/2))) 
         {
            	
            	
           sideSprites[i].paint(g);
              // Types 2 and 3 use different decoration tiles and sides here than in paintTrack.
              if (trackTypes[i] == 0) {
                    // The hospital and start markers are drawn here only when their state is 1,
                    // which is the side-chain case.
                    if (i == hospitalIndex && hospitalState == 1)
					{
						g.setColor(0x800000);
						g.fillRect(sideSprites[i].getRefPixelX(), sprites[i].getRefPixelY() - tileSize, tileSize, tileSize);
						g.drawImage(this.tileImages[1], sideSprites[i].getRefPixelX(), sideSprites[i].getRefPixelY() - tileSize, 0);
						 g.setColor(0xFFFFFF);
						 g.drawString("Hospetal", sideSprites[i].getRefPixelX(), sideSprites[i].getRefPixelY() - 25, 0);
						 hospitalSprite.setRefPixelPosition(sideSprites[i].getRefPixelX(), sideSprites[i].getRefPixelY());
					} else if (i == startIndex && startState ==1) {
						g.setColor(0x800000);
						g.fillRect(sideSprites[i].getRefPixelX(), sprites[i].getRefPixelY() - tileSize, tileSize, tileSize);
						g.drawImage(this.tileImages[1], sideSprites[i].getRefPixelX(), sideSprites[i].getRefPixelY() - tileSize, 0);
					} else {
						g.drawImage(this.tileImages[3], sideSprites[i].getRefPixelX(), sideSprites[i].getRefPixelY() - tileSize, 0);
						g.drawImage(this.tileImages[2], sideSprites[i].getRefPixelX(), sideSprites[i].getRefPixelY() + tileSize, 0);
					}
				} else if (trackTypes[i] == 1) {
					g.drawImage(this.tileImages[2], sideSprites[i].getRefPixelX() - tileSize, sideSprites[i].getRefPixelY(), 0);
					g.drawImage(this.tileImages[3], sideSprites[i].getRefPixelX() + tileSize, sideSprites[i].getRefPixelY(), 0);
				} else if (trackTypes[i] == 2 ) {
					g.drawImage(this.tileImages[3], sideSprites[i].getRefPixelX() - tileSize, sideSprites[i].getRefPixelY(), 0);
					g.drawImage(this.tileImages[4], sideSprites[i].getRefPixelX(), sideSprites[i].getRefPixelY() + tileSize, 0);
				} else if (trackTypes[i] == 3) {
					g.drawImage(this.tileImages[0], sideSprites[i].getRefPixelX(), sideSprites[i].getRefPixelY() - tileSize, 0);
					g.drawImage(this.tileImages[2], sideSprites[i].getRefPixelX() + tileSize, sideSprites[i].getRefPixelY(), 0);
				}
			    else if (trackTypes[i] == 4) {
					g.drawImage(this.tileImages[4], sideSprites[i].getRefPixelX(), sideSprites[i].getRefPixelY() + tileSize, 0);
                                        g.drawImage(this.tileImages[3], sideSprites[i].getRefPixelX() + tileSize, sideSprites[i].getRefPixelY(), 0);
				}else if (trackTypes[i] == 5) {
					g.drawImage(this.tileImages[3], sideSprites[i].getRefPixelX() - tileSize, sideSprites[i].getRefPixelY(), 0);
					g.drawImage(this.tileImages[0], sideSprites[i].getRefPixelX(), sideSprites[i].getRefPixelY() - tileSize, 0);
				}
           }
    }
}

public final void placeSprites(int[] x, int locX,int locY, Sprite[] sprites, Sprite[] sprites0) {
    int i;
    for (i = 0; i < x.length; i++) {
        if (sprites[i] == null) {
            // The road and border sheets are cut into six equal-width frames, and a piece's type
            // 0-5 picks its frame; only empty slots are filled, so an existing sprite keeps its
            // frame even if x changes.
            sprites[i] = new Sprite(this.roadSpriteImage, this.roadSpriteImage.getWidth() / 6, this.roadSpriteImage.getHeight());
            sprites[i].setFrame(x[i]);
            sprites0[i] = new Sprite(this.roadBorderImage, this.roadBorderImage.getWidth() / 6, this.roadBorderImage.getHeight());
            sprites0[i].setFrame(x[i]);
        }
    }

    // A sprite's reference pixel starts at its top-left, so getRefPixelX/Y return the position set
    // here, and each later offset is measured from the previous piece's corner.
    sprites[0].setPosition(locX, locY);
    sprites0[0].setPosition(sprites[0].getRefPixelX(), sprites[0].getRefPixelY());
    // each piece is placed relative to the previous one, depending on both piece types
    for (i = 1; i < x.length; i++) 
    {
		if (sprites[i] != null) 
		{

			// A straight type 0 goes right after a 5 or 2 and left after a 4 or 3, recording that
			// direction; otherwise it continues the last horizontal one. Example: x = {2, 0, 0}
			// from (0, 100) gives (50, 100) and then (100, 100).
			if (x[i] == 0) 
			{
				if (x[i-1] == 5 || x[i-1] == 2)
				{
					lastHorizontalDir = 0;
					sprites[i].setPosition(sprites[i-1].getRefPixelX() + tileSize, sprites[i-1].getRefPixelY());
				} else if (x[i-1] == 4 || x[i-1] == 3) 
				{
					lastHorizontalDir = 1;
					sprites[i].setPosition(sprites[i-1].getRefPixelX() - tileSize, sprites[i-1].getRefPixelY());
				} 
				else if (lastHorizontalDir == 0) 
				{ 
					sprites[i].setPosition(sprites[i-1].getRefPixelX() + tileSize, sprites[i-1].getRefPixelY());

				} else if (lastHorizontalDir == 1) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX() - tileSize, sprites[i-1].getRefPixelY());
				} else {
					sprites[i].setPosition(sprites[i-1].getRefPixelX() + tileSize, sprites[i-1].getRefPixelY());
				}
			} else if (x[i] == 1) {
				if (x[i-1] == 5 || x[i-1] == 3) {
					lastVerticalDir = 0;
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() + tileSize);
				} else if (x[i-1] == 4 || x[i-1] == 2) {
					lastVerticalDir = 1;
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() - tileSize);
				} else if (lastVerticalDir == 0) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() + tileSize);

				} else if (lastVerticalDir == 1) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() - tileSize);
				} else {
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() - tileSize);
				}
			} else if (x[i] == 2) 
			{
				if (x[i-1] == 0)
				{
					sprites[i].setPosition(sprites[i-1].getRefPixelX() - tileSize, sprites[i-1].getRefPixelY());
				} else if (x[i-1] == 1) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() + tileSize);
				} else if (x[i-1] == 3 && x[i-2] == 0 || x[i-1] == 5) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() - tileSize);
				} else if (x[i-1] == 3 && x[i-2] == 1 || x[i-1] == 4) 
				{
					sprites[i].setPosition(sprites[i-1].getRefPixelX() + tileSize, sprites[i-1].getRefPixelY());
				}
			} else if (x[i] == 3) 
			{
				if (x[i-1] == 0) 
				{
					sprites[i].setPosition(sprites[i-1].getRefPixelX() + tileSize, sprites[i-1].getRefPixelY());
				} else if (x[i-1] == 1) 
				{
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() - tileSize);
				} else if (x[i-1] == 2 && x[i-2] == 0 || x[i-1] == 4) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX() - tileSize, sprites[i-1].getRefPixelY());
				} else if (x[i-1] == 2 && x[i-2] == 1 || x[i-1] == 5) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() - tileSize);
				}
			} else if (x[i] == 4)
			{
				if (x[i-1] == 0) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX() + tileSize, sprites[i-1].getRefPixelY());
				} else if (x[i-1] == 1)
				{
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() + tileSize);
				} else if (x[i-1] == 5 && x[i-2] == 0 || x[i-1] == 3) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() - tileSize);
				} else if (x[i-1] == 5 && x[i-2] == 1|| x[i-1] == 2) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX() - tileSize, sprites[i-1].getRefPixelY());
				}
			} else if (x[i] == 5) {
				if (x[i-1] == 0) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX() - tileSize, sprites[i-1].getRefPixelY());
				} else if (x[i-1] == 1)
				{
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() - tileSize);
				} else if (x[i-1] == 4 && x[i-2] == 0 || x[i-1] == 2) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX(), sprites[i-1].getRefPixelY() - tileSize);
				} else if (x[i-1] == 4 && x[i-2] ==
									  1 || x[i-1] == 3) {
					sprites[i].setPosition(sprites[i-1].getRefPixelX() - tileSize, sprites[i-1].getRefPixelY());
				}
			}

			// The border sprite is kept at the same position as its road piece.
			sprites0[i].setPosition(sprites[i].getRefPixelX(), sprites[i].getRefPixelY());

		}

	}

}
}
