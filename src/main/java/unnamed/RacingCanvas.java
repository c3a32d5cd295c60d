/*
 * Runs one racing screen of a MIDP game: the constructor loads and scales the images, builds the
 * track, car and level picker, and schedules a GameTask on a timer, while paint draws the scene
 * and, in the running state, also advances the simulation one step. The static state byte picks
 * which screen paint draws and how input is read. Key handlers set steering and pedal flags and
 * move between screens. Touches are mapped onto the same key codes. An end screen is reached by
 * first setting returnState and switching to the ad state, and the score form ends the run by
 * saving the score and going back to the main canvas.
 */
package unnamed;

import com.dortavex.RushOnRail.MenuCanvas;
import com.dortavex.RushOnRail.OptionsDialog;
import com.dortavex.RushOnRail.RushOnRail;
import com.dortavex.RushOnRail.Heading;
import com.dortavex.RushOnRail.ScrollPanel;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

import smapps.AdListener;
import smapps.AdManager;

/**
 * The is the main canvas that draws the track and the car.
 *
 */
public final class RacingCanvas extends Canvas  implements CommandListener,AdListener{

	/**
	 * Drawn every frame; its hitFlag, peckedFlag and sprite and type arrays decide collisions,
	 * hint overlays and when time and movement stop.
	 */
	public TrackMap track;
	public CarSprites car;
	private AdManager adManager;
	/**
	 * Shared screen code compared against the byte fields below; its start value 4 equals
	 * levelSelectState, so the canvas first shows the level picker.
	 */
	public static byte state = 4;
	public static int screenWidth, screenHeight;
	private LevelSelect levelSelect;
	/**
	 * Raised by one on each running frame that is neither off road nor at the accident spot,
	 * truncated to an int when saved, and reset to 0 by either score-form command.
	 */
	private static double score;
	/**
	 * Frame countdown: one unit per counted frame. Only an exact 0 sends the game to the game-over
	 * screen, through the ad state.
	 */
	int timeLeft = 2000;
	/**
	 * Toggled by the left soft key; paint uses it to choose the pause or play button and to show
	 * the back button while it is false.
	 */
	public boolean playing = true;
	
	private Timer gameTimer;
	private int topInset;
	private int bottomInset;
	/**
	 * Screen to show once the full-screen ad is finished or dismissed; it is always set before
	 * state is switched to adState.
	 */
	private byte returnState = 0; 
	/**
	 * Screen codes compared with the static state; runningState is public, the others are private
	 * to this canvas.
	 */
	public byte runningState = 1;
	private byte gameOverState = 2;
	private byte adState = 3;
	private byte levelSelectState = 4;
    private byte lifeLostState = 6;
    private byte levelUpState = 7;
    private byte congratsState = 9;
    private ScrollPanel offRoadHint;
    private ScrollPanel accidentHint;
    private ScrollPanel hospitalHint;
    private javax.microedition.lcdui.Image backImage;
    private javax.microedition.lcdui.Image tryAgainImage;
    private javax.microedition.lcdui.Image gameOverImage;
    private javax.microedition.lcdui.Image congratsImage;
    private javax.microedition.lcdui.Image playImage;
    private javax.microedition.lcdui.Image pauseImage;
    private javax.microedition.lcdui.Image rightImage;
    private javax.microedition.lcdui.Image acceleratorImage;
    private javax.microedition.lcdui.Image acceleratorImage2;
    private javax.microedition.lcdui.Image leftImage;
    private javax.microedition.lcdui.Image nextLevelImage;
    private javax.microedition.lcdui.Image levelUpImage;
    private javax.microedition.lcdui.Image lifeLostImage; 
    private TextField nameField;
  
   
    private Command okCommand;
    private Command cancelCommand;
   
  
    
    private int finalScore = 0;// holds the scroe of user
    

	/**
	 * Recent Heading entries, recorded only while the car moves; collisions restore the heading
	 * from index 40 of this list.
	 */
	private Vector headingHistory;  
    private Image overlayImage;
    
    /**
     * Input flags set by key and touch presses and cleared on release; steering left and right
     * never both stay true, and neither do the two pedals.
     */
    private boolean steeringRight = false;
    private boolean steeringLeft = false;
    private boolean gasPressed = false;
    private boolean brakePressed = false;
    /**
     * Car position in track coordinates; paint shifts the drawing origin so that this point sits
     * at the centre of the clip.
     */
    public int offsetX = 0; // relative canvas offset to car
    public int offsetY = 0;
    
    /**
     * Stays between -4 and 12, the limits applied by brake and gas; negative values drive
     * backwards.
     */
    public int speed = 0; // basically the magnitude of translation
    /**
     * Degrees, used with cos and sin, so 180 moves toward larger x and 90 toward smaller y.
     */
    public int heading = 0; // heading of the car in degrees
    private int revCount = 5; // engine rev counter
    /**
     * Byte counter: reset while braking still lowers speed and then raised each braking frame, so
     * it counts frames held at the -4 limit plus one, and wraps past 127.
     */
    private byte idleTicks; // counts ticks while braking

    /**
     * While 1, time and score stop and the pedal keys scroll the accident hint; select or a centre
     * touch sets it back to 0.
     */
    int atAccidentSpot = 0;
    /**
     * Set to 1 by a border or spare-sprite hit; while 1 the pedals scroll the off-road hint
     * instead of driving, until select or a centre touch clears it.
     */
    byte offRoad = 0;
    
	    
	    public RacingCanvas(RushOnRail midlet) {
		       
	       
	        setFullScreenMode(true);
		// keep a vector of the last 50 directions
	        headingHistory = new Vector();
		screenWidth = getWidth();
		screenHeight = getHeight();
		
		 Form addForm = new Form("");
         setFullScreenMode(true);
      
         okCommand = new Command("Ok", Command.OK, 2);
   		 cancelCommand = new Command("Cancel", Command.CANCEL, 2);
         addForm.addCommand(okCommand);
         addForm.addCommand(cancelCommand);
         addForm.setCommandListener(this);
         
		// The ad banner heights are read once here; topInset pushes the HUD text and hint panels
		// below the top ad.
		adManager = AdManager.getInstance(midlet, getWidth(), getHeight(), this, this,RushOnRail.isRFWP);
		topInset = adManager.getTopAdHeight();
		bottomInset = adManager.getBottomAdHeight();
		
		track = new TrackMap(getWidth(),screenHeight,this);
		car = new CarSprites(this);
		
		levelSelect = new LevelSelect(screenWidth, screenHeight, 10, this);
		
		try
              {
    		      // Big pictures are scaled to 80% by 20% of the screen, so a 240x320 screen gives
    		      // 192x64.
    		      gameOverImage = Image.createImage("/res/game/gameover.png");
                 
                  gameOverImage = GraphicsUtil.scaleImage(gameOverImage,screenWidth*80/100 , screenHeight*20/100);
                  
                  congratsImage = Image.createImage("/res/game/Congrats.png");
                  
                  congratsImage = GraphicsUtil.scaleImage(congratsImage,screenWidth*80/100 , screenHeight*20/100);

                  backImage = Image.createImage("/res/menu/back.png");
                  // Buttons are 20% by 12% of the screen (48x38 on 240x320); backImage's size also
                  // defines every touch zone and the hint panel margins.
                  backImage = GraphicsUtil.scaleImage(backImage,screenWidth*20/100 , screenHeight*12/100);
                  
                  tryAgainImage = Image.createImage("/res/menu/tryAgain.png");
                  tryAgainImage = GraphicsUtil.scaleImage(tryAgainImage,screenWidth*20/100 , screenHeight*12/100);
                  
                  pauseImage = Image.createImage("/res/game/pause.png");
                  pauseImage = GraphicsUtil.scaleImage(pauseImage,screenWidth*20/100 , screenHeight*12/100);
                  
                  playImage = Image.createImage("/res/game/paly.png");
                  playImage = GraphicsUtil.scaleImage(playImage,screenWidth*20/100 , screenHeight*12/100);
                  
                  nextLevelImage = Image.createImage("/res/game/nextLevel.png");
                  nextLevelImage = GraphicsUtil.scaleImage(nextLevelImage,screenWidth*20/100 , screenHeight*12/100);
                  
                  levelUpImage = Image.createImage("/res/game/levelUp.png");
                  levelUpImage = GraphicsUtil.scaleImage(levelUpImage,screenWidth*80/100 , screenHeight*20/100);
                  
                  lifeLostImage = Image.createImage("/res/game/life-dwn.png");
                  lifeLostImage = GraphicsUtil.scaleImage(lifeLostImage,screenWidth*80/100 , screenHeight*20/100);
                  
                  rightImage = Image.createImage("/res/game/Right.png");
                  // Arrows use 10% of the height for both sides, so they stay square (32x32 at a
                  // height of 320).
                  rightImage = GraphicsUtil.scaleImage(rightImage,screenHeight*10/100 , screenHeight*10/100);
                  
                  leftImage = Image.createImage("/res/game/Left.png");
                  leftImage = GraphicsUtil.scaleImage(leftImage,screenHeight*10/100 , screenHeight*10/100);
                  
                  acceleratorImage = Image.createImage("/res/game/accelerator.png");
                  acceleratorImage = GraphicsUtil.scaleImage(acceleratorImage,screenHeight*10/100 , screenHeight*15/100);
                          
                  acceleratorImage2 = Image.createImage("/res/game/accelerator.png");
                  acceleratorImage2 = GraphicsUtil.scaleImage(acceleratorImage2,screenHeight*10/100 , screenHeight*15/100);
              }
              catch (IOException ioe)
              {
                  ioe.printStackTrace();
              }

		// Start point in track coordinates: on a 240x320 screen offsetX is 120 - 300 = -180 and
		// offsetY is 160.
		offsetX =  ((screenWidth/2) - 300);
		offsetY = screenHeight / 2;

	        if (gameTimer == null) {
			gameTimer = new Timer();
		// Screens at least 240 pixels tall tick every 50 ms, about 20 times a second; smaller ones
		// tick every 75 ms, about 13 times a second.
		if (screenHeight >= 240) {
			gameTimer.schedule(new GameTask(this), 0, 50);
		}
		else { 
			gameTimer.schedule(new GameTask(this), 0, 75);
		}	
	}

		// Each hint panel fills the space between the two button columns, starting under the top
		// ad; with a 240-wide screen and a 48-wide back button it is 144 wide at x = 48.
		offRoadHint = new ScrollPanel();
		offRoadHint.setSize(screenWidth-(backImage.getWidth()<<1),screenHeight - backImage.getHeight());
		offRoadHint.setText(" Don't drive OffRoad.Its against the traffic rule.Now,adjust your car accordingly and touch the screen or press ok to Move. ");
		offRoadHint.setPosition(backImage.getWidth(), topInset );

		
		accidentHint = new ScrollPanel();
		accidentHint.setSize(screenWidth-(backImage.getWidth()<<1),screenHeight - backImage.getHeight());
		accidentHint.setText("Its the accident spot.Now pick the patient and touch the screen or press ok to the hospital,Be fast."); 
		accidentHint.setPosition(backImage.getWidth(), topInset);

		hospitalHint = new ScrollPanel();
		hospitalHint.setSize(screenWidth-(backImage.getWidth()<<1),screenHeight - backImage.getHeight());
		hospitalHint.setText("You have reached the hospital,Leave the patient here.and touch the screen or press ok to Move."); 
		hospitalHint.setPosition(backImage.getWidth(), topInset);

		Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL);
			
		// With heading 180 the movement step gives offsetX -= speed * -1, so the car starts out
		// driving toward larger x.
		heading = 180; 
		speed = 0;
		
		// Built last because its size depends on backImage and the ad manager, both set above.
		overlayImage = createOverlayImage();
		
	}

    /**
     * Builds a translucent panel the size of the hint area; the buffer has screenWidth*screenWidth
     * entries filled with one ARGB colour, and with alpha on, only its first width*height entries
     * form the image.
     */
    private Image createOverlayImage() {
		int[] rgb = new int[screenWidth * screenWidth];
		
		for (int i = rgb.length; i-- != 0; ) 
			rgb[i] = 0x550000FF;
		
		return Image.createRGBImage(rgb, screenWidth - (backImage.getWidth() << 1), screenHeight - (adManager.getTopAdHeight() + backImage.getHeight()), true);
	}

	/**
	 * This is the method that draws the sprites of the car and track, and any other asset
	 * of the game
	 */
	protected void paint(Graphics g) {
		 // Debug print of the accident flag on every frame.
		 System.out.println("cont--------------------"+atAccidentSpot);
		// Gives the ad manager this canvas again on each frame before any drawing.
		adManager.setCanvas(this);
		g.setColor(0x00000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		// go ahead and clear the entire canvas

		
		if (state != levelSelectState) {
			// translate the last known position of the car
			g.translate(g.getClipWidth() / 2 - offsetX,g.getClipHeight() / 2 - offsetY);
			// and draw out the track and event sprites
			track.paintTrack(g);
			track.paintSprites(g, track.sideSprites);
			track.hospitalSprite.paint(g);
		
			// update the location to place the car sprite
			// update the location to place the collision sprite
			car.carSprite.setRefPixelPosition(car.game.offsetX,car.game.offsetY);
			// The collision sprite is placed at the car's centre less 6 pixels on each axis, so
			// hits are tested on a small spot, not on the whole rotated car image.
			car.collisionSprite.setRefPixelPosition(car.game.offsetX + car.carSprite.getWidth() / 2 - 6, car.game.offsetY + car.carSprite.getHeight()/ 2 - 6);
		
			// draw the car
			car.carSprite.paint(g);
			
			g.translate(-(g.getClipWidth() / 2 - offsetX),-(g.getClipHeight() / 2 - offsetY));
			
		
				// HUD text rows at 20, 30 and 50 pixels below the top ad.
				g.setColor(0x00800000);
				g.drawString("Time:"+timeLeft,5,topInset + 20,0);
				g.drawString("Level:"+LevelSetup.level,5,topInset + 30,0);
				g.drawString("Score:"+score,5,topInset+ 50,0);
			
		   
		} 
	
		else if (state == levelSelectState) 
		LevelSelect.paint(g);

		// The game moves forward only here, so it advances once per repaint; checkCollisions runs
		// first, so a hit sets speed to 0 before this frame's movement.
		if (state == runningState) {
			checkCollisions();
			
			// Out-of-range headings are reset to fixed values, not shifted by 360: 455 becomes 90
			// and -185 becomes 180.
			if (heading > 450) heading = 90;
			if (heading < -180) heading = 180;
			// makes sure our heading does not get too big or small
		
			if (steeringLeft) {
				// Turn rate follows speed: 5 degrees from -2 to 2, the speed itself from 3 to 5,
				// and 6 at 6 or more. Below -2 the negative speed turns the other way, so at -3,
				// heading -= -3 adds 3. The rotated car image is rebuilt on each turning frame.
				if (speed >= -2 && speed <= 2) heading -= 5;
				else if (speed < 6) heading -= speed;
				else heading -= 6;
				car.carSprite.setImage(GraphicsUtil.rotateImage(car.carSource, heading),car.carImage.getWidth(), car.carImage.getHeight());

			}
			else if (steeringRight) {
				if (speed >= -2 && speed <= 2) heading += 5;
				else if (speed < 6) heading += speed;      
				else heading += 6;

				car.carSprite.setImage(GraphicsUtil.rotateImage(car.carSource, heading),car.carImage.getWidth(), car.carImage.getHeight());
			}

			// Gas adds 1 per frame up to 12 and brake takes 1 per frame down to -4, so a full stop
			// to top speed takes 12 frames.
			if (gasPressed) {
				if (speed < 12) {  
					speed++;
				
					revCount++;
				}
		
			} else if (brakePressed) {
				if (speed > -4) {
					speed --;
					revCount++;
					idleTicks=0;
				}
				idleTicks++;
			
			}
			
			// Without gas, speeds above 7 fall by 1 per frame, so 12 drops to 7 in five frames; 7
			// and below keep their value until braked.
			if (!gasPressed && speed > 7){
				speed--;
				revCount--;
			
			}

			// Time, score and movement run only before the hospital is reached; after that the car
			// holds its place until the level ends.
			if (track.hitFlag == 0) {
			if(offRoad == 0 && atAccidentSpot == 0){
				timeLeft--;
				score++;
			}
				// Only an exact 0 counts; once state becomes adState, this running branch stops,
				// so timeLeft stays at 0.
				if (timeLeft == 0) {
				
					returnState = gameOverState;
					state = adState;
			}
			// Compound assignment truncates the double back to int; at heading 180 and speed 10,
			// offsetX grows by 10 and offsetY stays the same.
			offsetX -= speed*Math.cos(Math.toRadians(heading));
			offsetY -= speed*Math.sin(Math.toRadians(heading)); 
			}
			
			
			// The pause and play buttons take the bottom-left slot; the back button's LEFT|BOTTOM
			// anchor at x = screenWidth - width puts it in the bottom-right corner.
			if (playing){
				 g.drawImage(pauseImage,0,getHeight() - pauseImage.getHeight(), 0);
		
				
			}else{
				g.drawImage(playImage,0,getHeight() - pauseImage.getHeight(), 0);
				g.drawImage(backImage,screenWidth-backImage.getWidth(),screenHeight, Graphics.LEFT | Graphics.BOTTOM);
				
			}
			
			// On touch devices a filled square is drawn under each held control before the button
			// images, so it shows around and through them as a press marker.
			if(MenuCanvas.touchScreen){
			g.setColor(0x00800000);
			if(steeringLeft){
				g.fillRect(0,screenHeight-screenHeight/3,rightImage.getWidth(), rightImage.getWidth());
			}else if(steeringRight){
				g.fillRect((screenWidth-rightImage.getWidth()),screenHeight-screenHeight/3,rightImage.getWidth(), rightImage.getWidth());
			}
			
			if(brakePressed){
				g.fillRect((screenWidth/4)-acceleratorImage.getWidth()/2,(screenHeight-acceleratorImage.getHeight()),rightImage.getWidth(), rightImage.getWidth());
			}else if(gasPressed){
				g.fillRect((screenWidth/2+screenWidth/4)-acceleratorImage2.getWidth(),(screenHeight-acceleratorImage.getHeight()),rightImage.getWidth(), rightImage.getWidth());
				
			}
			
		        g.drawImage(rightImage,(screenWidth-rightImage.getWidth()),screenHeight-screenHeight/3, 0);
			    g.drawImage(leftImage,0, screenHeight-screenHeight/3, 0);
		  
		        g.drawImage(acceleratorImage,(screenWidth/4)-acceleratorImage.getWidth()/2,(screenHeight-acceleratorImage.getHeight()), 0);
			    g.drawImage(acceleratorImage2,(screenWidth/2+screenWidth/4)-acceleratorImage2.getWidth(),(screenHeight-acceleratorImage.getHeight()), 0);
			}
		} else if (state == levelUpState) {
                g.drawImage(levelUpImage,screenWidth/2,screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(nextLevelImage,0,getHeight() - pauseImage.getHeight(), 0);
				g.drawImage(backImage,screenWidth-backImage.getWidth(),screenHeight, Graphics.LEFT | Graphics.BOTTOM);

				
		} else if (state == gameOverState) {
          		g.drawImage(gameOverImage,screenWidth/2 , screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			    g.drawImage(tryAgainImage,0,getHeight() - pauseImage.getHeight(),0);
				g.drawImage(backImage,screenWidth-backImage.getWidth(),screenHeight, Graphics.LEFT | Graphics.BOTTOM);


		}else if (state == lifeLostState) {
         		g.drawImage(lifeLostImage,screenWidth/2 , screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(tryAgainImage,0,getHeight() - pauseImage.getHeight(),0);
			    g.drawImage(backImage,screenWidth-backImage.getWidth(),screenHeight, Graphics.LEFT | Graphics.BOTTOM);
				

                
		}else if (state == congratsState) {
         		g.drawImage(congratsImage,screenWidth/2 , screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			    g.drawImage(backImage,screenWidth-backImage.getWidth(),screenHeight, Graphics.LEFT | Graphics.BOTTOM);

                
		}
		
		// The ad state draws a full-screen ad until paintFullScreenAd returns false, then moves to
		// returnState; this is how game over, level up and congrats are reached. Every other state
		// gets a banner at the top-left.
		if (state == adState) {
			adManager.setFullScreenActive(true);
			boolean result = adManager.paintFullScreenAd(g);
			if (!result) state = returnState;
		} else {
		adManager.setFullScreenActive(false);
		adManager.setBannerFocused(false);
		adManager.paintBanner(g, 0, 0);
	}
		

		// Hint overlays are drawn after the banner so they cover the track. The hospital hint wins
		// over the off-road hint, which wins over the accident hint. The off-road and accident
		// hints need the car stopped. The controls are drawn again at the end so they sit above
		// any overlay.
		if (state == runningState) {
			
			
			if(track.hitFlag == 1){
				// The gradient box uses the same bounds as the hint panels: between the button
				// columns, 5 pixels below the top ad, and above the bottom buttons.
				GraphicsUtil.fillGradient(g, 0x808080, 0xffff00, backImage.getWidth(), topInset + 5,screenWidth-(backImage.getWidth()<<1), screenHeight -(topInset+backImage.getHeight()+5), 1);
				g.setColor(0x00800000);
				hospitalHint.paint(g);
			}else if (this.speed == 0 && offRoad == 1) {
				
				
				g.drawImage(overlayImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);	
				g.setColor(0x00ffffff);
				offRoadHint.paint(g);
				
			} else if (this.speed == 0 && track.peckedFlag == 1 && atAccidentSpot == 1) {
				
				
				GraphicsUtil.fillGradient(g, 0x808080, 0xffff00, backImage.getWidth(), topInset + 5,screenWidth-(backImage.getWidth()<<1), screenHeight -(topInset+backImage.getHeight()+5), 1);
				g.setColor(0x00800000);
				accidentHint.paint(g);
				
			}
			
			g.drawImage(rightImage,(screenWidth-rightImage.getWidth()),screenHeight-screenHeight/3, 0);
			g.drawImage(leftImage,0, screenHeight-screenHeight/3, 0);
			g.drawImage(acceleratorImage,(screenWidth/4)-acceleratorImage.getWidth()/2,(screenHeight-acceleratorImage.getHeight()), 0);
			g.drawImage(acceleratorImage2,(screenWidth/2+screenWidth/4)-acceleratorImage2.getWidth(),(screenHeight-acceleratorImage.getHeight()), 0);
			
		}
		
	}

	/**
	 * Records the heading history and checks if the car's collision sprite has
	 * hit a border sprite of the track; on a hit the car is stopped and put back.
	 */
	private void checkCollisions() {
	  
		// A Heading is made on each call, but it is stored only when the car is moving, so
		// standing still leaves the history as it is.
		Heading newHeading = new Heading();
	  if(speed != 0){
		newHeading.setAngle(heading);
	  
		headingHistory.addElement(newHeading);
		
		
		
	  } if(headingHistory.size() == 50) {
		headingHistory.removeElementAt(0);}
		
	for(int i=0; i <= track.tileTypes.length; i++){
			if(track.borderSprites[i] != null){
				if(touches(track.borderSprites[i])){
					
					// The heading is put back only when at least 45 moves are recorded; with a
					// shorter history the car keeps its current heading but is still stopped and
					// marked off road.
					if (headingHistory.size() >= 45){
						heading = ((Heading) headingHistory.elementAt(40)).getAngle(); 
						car.carSprite.setImage(GraphicsUtil.rotateImage(car.carSource, heading),car.carImage.getWidth(), car.carImage.getHeight());
					}
					speed = 0;
					offRoad = 1;
					
					// The car is pushed away from the touched sprite by its type. Type 0 sets only
					// offsetY to the sprite's reference Y plus half the car height, and type 1
					// sets only offsetX. Types 2 to 5 set both axes, choosing the direction from
					// the previous tile's type (0 or 1); other previous types leave the position
					// unchanged.
					if(track.tileTypes[i] == 0){
						 this.offsetY = track.borderSprites[i].getRefPixelY() + (car.carImage.getHeight()/2);
                   
					}else if(track.tileTypes[i] == 1){
						 this.offsetX = track.borderSprites[i].getRefPixelX() + (car.carImage.getWidth()/2);
                 
					}else if(track.tileTypes[i] == 3){
						 if(track.tileTypes[i-1] == 0){
					        this.offsetY = track.borderSprites[i].getRefPixelY()+(car.carImage.getHeight()/2);
						    this.offsetX = track.borderSprites[i].getRefPixelX()-car.carImage.getWidth();
						 }else if(track.tileTypes[i-1] == 1){
						    this.offsetX = track.borderSprites[i].getRefPixelX() + (car.carImage.getWidth()/2);
						    this.offsetY = track.borderSprites[i].getRefPixelY()+car.carImage.getHeight();
					    }
				}else if(track.tileTypes[i] == 2){
                        if(track.tileTypes[i-1] == 0){ 
                         this.offsetY = track.borderSprites[i].getRefPixelY()+(car.carImage.getHeight()/2);
                         this.offsetX = track.borderSprites[i].getRefPixelX()+car.carImage.getWidth();
                         }else if(track.tileTypes[i-1] == 1){
                         this.offsetX = track.borderSprites[i].getRefPixelX()+(car.carImage.getWidth()/2);
                         this.offsetY = track.borderSprites[i].getRefPixelY()-car.carImage.getHeight();
                    }
				}else if(track.tileTypes[i] == 4){
                        if(track.tileTypes[i-1] == 0){ 
                         this.offsetY = track.borderSprites[i].getRefPixelY()+(car.carImage.getHeight()/2);
                         this.offsetX = track.borderSprites[i].getRefPixelX()-car.carImage.getWidth();
                         }else if(track.tileTypes[i-1] == 1){
                         this.offsetX = track.borderSprites[i].getRefPixelX()+(car.carImage.getWidth()/2);
                         this.offsetY = track.borderSprites[i].getRefPixelY()-car.carImage.getHeight();
                    }
			    }else if(track.tileTypes[i] == 5){
                        if(track.tileTypes[i-1] == 0){ 
                        this.offsetY = track.borderSprites[i].getRefPixelY()+(car.carImage.getHeight()/2);
                        this.offsetX = track.borderSprites[i].getRefPixelX()+car.carImage.getWidth();
                          }else if(track.tileTypes[i-1] == 1){
                        this.offsetX = track.borderSprites[i].getRefPixelX()+(car.carImage.getWidth()/2);
                        this.offsetY = track.borderSprites[i].getRefPixelY()+car.carImage.getHeight();
                   } 
                } 
			}
	    }
	}
	// The same stop-and-push rule for the spare sprites, keyed by trackTypes instead of tileTypes;
	// here speed is also zeroed inside the heading-restore branch.
	for(int i=0; i <= track.trackTypes.length; i++){
			if(track.spareSprites[i] != null){
				if(touches(track.spareSprites[i])){
					
					if (headingHistory.size() >= 45){
						this.speed = 0;
						heading = ((Heading) headingHistory.elementAt(40)).getAngle(); 
						car.carSprite.setImage(GraphicsUtil.rotateImage(car.carSource, heading),car.carImage.getWidth(), car.carImage.getHeight());
					}

					speed = 0;
					offRoad = 1;
					
					if(track.trackTypes[i] == 0){
						 this.offsetY = track.spareSprites[i].getRefPixelY() + (car.carImage.getHeight()/2);
                    
					}else if(track.trackTypes[i] == 1){
						 this.offsetX = track.spareSprites[i].getRefPixelX() + (car.carImage.getWidth()/2);
                   
					}else if(track.trackTypes[i] == 3){
						 if(track.trackTypes[i-1] == 0){
					        this.offsetY = track.spareSprites[i].getRefPixelY()+(car.carImage.getHeight()/2);
						    this.offsetX = track.spareSprites[i].getRefPixelX()-car.carImage.getWidth();
						 }else if(track.trackTypes[i-1] == 1){
						    this.offsetX = track.spareSprites[i].getRefPixelX() + (car.carImage.getWidth()/2);
						    this.offsetY = track.spareSprites[i].getRefPixelY()+car.carImage.getHeight();
					    }
				}else if(track.trackTypes[i] == 2){
                        if(track.trackTypes[i-1] == 0){ 
                         this.offsetY = track.spareSprites[i].getRefPixelY()+(car.carImage.getHeight()/2);
                         this.offsetX = track.spareSprites[i].getRefPixelX()+car.carImage.getWidth();
                         }else if(track.trackTypes[i-1] == 1){
                         this.offsetX = track.spareSprites[i].getRefPixelX()+(car.carImage.getWidth()/2);
                         this.offsetY = track.spareSprites[i].getRefPixelY()-car.carImage.getHeight();
                    }
				}else if(track.trackTypes[i] == 4){
                        if(track.trackTypes[i-1] == 0){ 
                         this.offsetY = track.spareSprites[i].getRefPixelY()+(car.carImage.getHeight()/2);
                         this.offsetX = track.spareSprites[i].getRefPixelX()-car.carImage.getWidth();
                         }else if(track.trackTypes[i-1] == 1){
                         this.offsetX = track.spareSprites[i].getRefPixelX()+(car.carImage.getWidth()/2);
                         this.offsetY = track.spareSprites[i].getRefPixelY()-car.carImage.getHeight();
                    }
			    }else if(track.trackTypes[i] == 5){
                        if(track.trackTypes[i-1] == 0){ 
                        this.offsetY = track.spareSprites[i].getRefPixelY()+(car.carImage.getHeight()/2);
                        this.offsetX = track.spareSprites[i].getRefPixelX()+car.carImage.getWidth();
                          }else if(track.trackTypes[i-1] == 1){
                        this.offsetX = track.spareSprites[i].getRefPixelX()+(car.carImage.getWidth()/2);
                        this.offsetY = track.spareSprites[i].getRefPixelY()+car.carImage.getHeight();
                   } 
                } 
                

			}
		}
		
	}
	}
	/**
	 * Whether the car's collision spot touches the border sprite, pixel by pixel.
	 * MicroEmulator 2.0.4's Sprite reads frame f of a one-row strip at row f,
	 * past the picture, and throws: what it can't read counts as no touch.
	 */
	private boolean touches(Sprite border) {
		try {
			return car.collisionSprite.collidesWith(border, true);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

   /**
    * Level select gets each key first, then the switch acts on the raw key codes in its case
    * labels. Every key, handled or not, is passed on to the ad manager at the end.
    */
   protected final void keyPressed(int keyCode) {
      if(state == levelSelectState){
	     LevelSelect.handleKeyAction(keyCode); 
		}
   
   switch(keyCode){
	  
	case -7: // right soft key
  
		// In the running state the right soft key acts only while paused, resuming and opening the
		// score form. On the end screens it always opens the form, which takes over the display.
		if(state == runningState && playing == false){
			 playing = true;
			 showScoreForm();
		}else if (state == gameOverState){
			showScoreForm();
		}else if (state == lifeLostState){
			showScoreForm();
		} else if (state == levelUpState){
			
			showScoreForm();
	   }else if (state == congratsState){
			showScoreForm();
		
	   }
             
	  repaint();
		break;
	   
	case -6: // left soft key
  
		// Left soft key: pauses or resumes the running game, restarts the level after game over,
		// and after a level-up raises the level, capped at 10, and sets it up. On the life-lost
		// screen it does nothing.
		if(state == runningState){
			
			if(playing){
			 playing = false;
			}else if(!playing){
			playing = true;
			}
           repaint();			
	    }else if (state == lifeLostState){
			
	    }else if (state == gameOverState){
			track.levelSetup.setupLevel();
			state = runningState;
	    }else if (state == levelUpState){
			
			if(LevelSetup.level < 10){
			LevelSetup.level++;
			}
			track.levelSetup.setupLevel();
			
			state = runningState;
	   }
	   
	  repaint();
		break;
			   
	case -5: // select key
		
	  // After the hospital the select key ends the level: level 10 leads to congrats and others to
	  // level up, each shown after the full-screen ad. Otherwise it dismisses the off-road hint or
	  // the accident hint, in that order, and clears the ad selection.
	  if(state == runningState && track.hitFlag == 1){
		 
		if(LevelSetup.level == 10){
			returnState = congratsState;
		 }else{
			returnState = levelUpState;
		 }
		 state = adState;
	} else if(state == runningState && offRoad == 1){
		adManager.setAdSelection(false,false);
		offRoad = 0;
		
	}else if( state == runningState && track.peckedFlag == 1 && atAccidentSpot == 1){
		
		adManager.setAdSelection(false,false);
		atAccidentSpot = 0;
		
	}
		
		break;
	// The steering keys clear the opposite direction so only one turn is applied per frame.
	case -4: //steer right
		if (state == runningState) {
			steeringLeft = false;
			steeringRight = true;
	    }
		break;
	case -3: //steer left
		
		if (state == runningState) {
			steeringRight = false;
		    steeringLeft = true;
	    }
		break;
	case -2: //brake pedal
		// Pedals drive only while no off-road or accident hint is waiting; otherwise they scroll
		// that hint. After the hospital they still set the flags and also scroll the hospital
		// hint. The ad-selection calls below run in every state.
		if (state == runningState && offRoad == 0 && atAccidentSpot == 0) {
		gasPressed = false;
		brakePressed = true;
			if(track.hitFlag == 1){
			  hospitalHint.scrollDown();
	        }
		}else if (state == runningState && offRoad == 1){
			offRoadHint.scrollDown();
		}else if (state == runningState && track.peckedFlag == 1 && atAccidentSpot == 1){
			accidentHint.scrollDown();
		}
		    adManager.setAdSelection(true,false);
			adManager.setAdSelection(false,true);
	       break;
		
	case -1: //gas pedal
		
		if (state == runningState && offRoad == 0 && atAccidentSpot == 0) {
			gasPressed = true;
		    brakePressed = false;
			if(track.hitFlag == 1){
		        hospitalHint.scrollUp();
	        }
		}
		else if(state == runningState && offRoad == 1){
		   offRoadHint.scrollUp();
		
		}else if (state == runningState && track.peckedFlag == 1 && atAccidentSpot == 1){
			accidentHint.scrollUp();
		}
	    	adManager.setAdSelection(true,false);
	        break;

	default:
		break;
		
	}
	adManager.keyPressed(keyCode);	
}	

	   
	

	
	/**
	 * Clears the steering and pedal flags when a key is released
	 * while the game is running
	 */
	protected final void keyReleased(int keyCode) {
		if (state == runningState) { 
			switch(keyCode){



			case -3: //steer left
				steeringLeft = false; 
				break;
			case -4: //steer right
				steeringRight = false;
				break;
			// Releasing either pedal clears both, so letting go always ends all pedal input.
			case -1: //gas pedal
				gasPressed = false;
			    brakePressed = false;
			    break;
			case -2: //brake pedal
			    gasPressed = false;
			    brakePressed = false;
			    break;

			}
		}
	}
		
    /**
     * The ad manager sees every touch first. While running, the side columns (back-button width,
     * above the bottom strip) steer, and the bottom corners act as the soft keys. The bottom strip
     * between them is split at the middle into brake and gas. On 240x320 with a 48x38 button,
     * brake covers x 49 to 119 and gas x 121 to 191 for y > 282.
     */
    protected final void pointerPressed(int x, int y){
		adManager.pointerPressed(x,y);
		if(state == levelSelectState){
		   LevelSelect.pointerPressed(x, y);
		}else if(state == runningState){
			  
			  if(x>0 && x<backImage.getWidth() && y>0 && y<screenHeight - backImage.getHeight() ){
			      keyPressed(-3);
			      return;
			  }else if(x>(screenWidth-backImage.getWidth())&& x<screenWidth && y>0 && y<screenHeight - backImage.getHeight()){
			      keyPressed(-4);
			      return;
			  }else if(x<backImage.getWidth() && y>screenHeight - backImage.getHeight() ){
				  keyPressed(-6);
				  repaint();
				  return;
			  }else if(x>(screenWidth-backImage.getWidth()) && y>screenHeight - backImage.getHeight() ){
				  keyPressed(-7);
				  return;
			  }else if(x>(backImage.getWidth()) && x< screenWidth/2 && y>screenHeight - backImage.getHeight() ){
				  keyPressed(-2);
				  repaint();
				  return;
			}else if(x>screenWidth/2 && x<(screenWidth-backImage.getWidth()) && y>screenHeight - backImage.getHeight() ){
				  keyPressed(-1);
				  repaint();
				  return;
			}else if (state == runningState && track.hitFlag == 1){
				 if(LevelSetup.level == 10){
					 returnState = congratsState;
				 }else{
					 returnState = levelUpState;
				 }
				 state = adState;
				 return;
			}else if(state == runningState && offRoad == 1){
				offRoad = 0;
				return;
				
			}else if(state == runningState && track.peckedFlag == 1 && atAccidentSpot == 1){
				
				atAccidentSpot = 0;
				return;
		        }
			
			
		}else if(state == levelUpState){
             if(x<backImage.getWidth() && y>screenHeight - backImage.getHeight() ){
				  keyPressed(-6);
				  repaint();
				  return;
			  }else if(x>(screenWidth-backImage.getWidth()) && y>screenHeight - backImage.getHeight() ){
				  keyPressed(-7);
				  return;
			  }
			
			
         }else if(state == lifeLostState){
             
		     if(x<backImage.getWidth()  && y>screenHeight - backImage.getHeight() ){
				  keyPressed(-6);
				  repaint();
				  return;
			  }else if(x>(screenWidth-backImage.getWidth()) && y>screenHeight - backImage.getHeight() ){
				  keyPressed(-7);
				  return;
			  }
		
         }else if(state == gameOverState){

             if(x>(screenWidth-backImage.getWidth()) && y>screenHeight - backImage.getHeight() ){
				  keyPressed(-7);
				  return;
			 }else if(x<backImage.getWidth() && y>screenHeight - backImage.getHeight() ){
		 	     keyPressed(-6);
				 repaint();
				 return;

			  }
			
		 }else if(state == congratsState){
         		
		     if(x>(screenWidth-backImage.getWidth()) && y>screenHeight - backImage.getHeight() ){
				  keyPressed(-7);
				  return;
			   }
                	
         } 
			   

    }
   
    
    /**
     * All four input flags are cleared before any zone test, so lifting a finger anywhere, even
     * after it slid off its button, stops steering and pedals; the keyReleased calls below repeat
     * the same clearing.
     */
    protected final void pointerReleased(int x, int y){  
       if(state == runningState){ 
                brakePressed = false;
				gasPressed = false;
				steeringRight = false;
				steeringLeft = false;
			    if(x>0 && x<rightImage.getWidth() && y>0 && y<screenHeight - backImage.getHeight() ){
			       keyReleased(-3);
				   return;
			    }else if(x>(screenWidth-rightImage.getWidth())&& x<screenWidth && y>0 && y<screenHeight - backImage.getHeight()){
                   keyReleased(-4);
                   return;
			    }else if(x>(backImage.getWidth()) && x<(screenWidth/2)){
			       keyReleased(-2); 
				   return;
				  
			    }else if(x> screenWidth/2 && x<(screenWidth-rightImage.getWidth()) ){
				   keyReleased(-1);
				   return;
			   }
             
		
		}
    
    
	}
    
  
  
  @Override
  public final void restoreState() {
		state = returnState;
	}

    @Override
    public final void  onResume() {
	
    }
    
   
 
    /**
     * Compares against the commands made by the latest showScoreForm, which also sets nameField.
     * Ok saves the truncated score under the typed name, or "***" if it is empty, passing the name
     * for both name arguments. It then shows the dialog and returns to the main canvas. Both
     * commands reset the score and set the level-select state, so this canvas next opens on the
     * level picker.
     */
    public final void commandAction(Command c, Displayable d) {
        if(c == okCommand){
    	  
            String strName= nameField.getString();
              if(strName.length()==0)
              strName = "***";
            
              
            finalScore = (int)score;
                
              System.out.println("strName "+strName);
              
              OptionsDialog scoreTable=new OptionsDialog (RushOnRail.midlet.mainCanvas);
              scoreTable.saveScore(finalScore,strName,strName);
              RushOnRail.midlet.mainCanvas.showDialog();
            
              
              
              nameField = null;
              score = 0;
              
              RushOnRail.midlet.callMainCanvas();
             
              
              state = levelSelectState;
            
              
            
          }else if(c == cancelCommand){
              score = 0;
              RushOnRail.midlet.callMainCanvas();
              
              
              
              state = levelSelectState;
              
              
          }
     
   
    }

    /**
     * Each call builds a new form and new Ok and Cancel commands, replacing the fields that
     * commandAction compares against. The name field takes up to 15 characters, and the form
     * replaces this canvas on the display.
     */
    private void showScoreForm() {
                
      Form addForm = new Form("Add Your Score");
      
      nameField = new TextField("Enter your name: ", "", 15, TextField.ANY);
      addForm.append(nameField);
      
      okCommand = new Command("Ok", Command.OK, 2);
      cancelCommand = new Command("Cancel", Command.CANCEL, 2);
      addForm.addCommand(okCommand);
      addForm.addCommand(cancelCommand);
      addForm.setCommandListener(this);
      RushOnRail.display.setCurrent(addForm);
          
          }
   
}
