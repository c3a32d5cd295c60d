/*
 * Builds the track for the level held in the static level field. setupLevel clears the board's
 * sprite slot arrays, copies that level's two layout tables and its index constants into the
 * TrackMap, and lays out sprites through placeSprites. It then resets the shared game context
 * (camera offset, heading, time, speed, flags) and turns the car sprite again. The board and
 * screen size come in through the constructor and are read on every call, so one instance can
 * rebuild any level after level changes. Every branch follows the same order, and only the tables
 * and constants differ.
 */
package unnamed;

public final class LevelSetup {
	/**
	 * Chooses the branch in setupLevel. Only 1 to 10 are matched; any other value skips the table
	 * setup but still runs the shared tail, which then works on whatever tables and indexes the
	 * board already holds.
	 */
	public static byte level=1;
	private TrackMap board;
	/**
	 * Halved in setupLevel to get the point around which placeSprites centres both layouts and
	 * where the camera offset starts.
	 */
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Stores the board and screen size; no track is built until setupLevel runs.
	 */
	LevelSetup(TrackMap board,int screenWidth,int screenHeight) {
		this.board = board;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		new Ticker();
	}
	
	/**
	 * Needs the board's sprite arrays to have at least 100 slots for trackSprites and
	 * borderSprites and 50 for sideSprites and spareSprites, since each branch writes null up to
	 * those bounds. It also needs gameContext.car to exist, since the tail reads its images.
	 */
	final void setupLevel() {
		// Counters from the previous run are zeroed first, so a restart or a new level begins from
		// zero.
		board.gameContext.atAccidentSpot=0;
		board.touchCount = 0;
		board.peckedFlag = 0;
		if (level == 1) {
			// Both tables hold 18 codes here, and the arrays below are sized to match, so the copy
			// loops fill every slot.
			int rawTrackTypes[] = { 1, 1, 4, 0, 0, 0, 0, 2, 1, 1,
		                    1, 5, 0, 0, 0, 0, 3, 1 };
			int rawTileTypes[] = { 0, 0, 4, 1, 1, 1, 3, 0, 0, 0,
	                    0, 5, 1, 1, 1, 2, 0, 0 };
			int i;
			// Clearing every slot means no sprite reference from an earlier level survives in
			// slots the new, possibly shorter tables do not reach. For example, level 3 has 56
			// tile codes and level 1 only 18.
			for (i = 0; i < 100; i++) {
				board.trackSprites[i] = null;
				board.borderSprites[i] = null;
				if (i < 50) {
					board.sideSprites[i] = null;
					board.spareSprites[i] = null;
				}
			}
			// New arrays are made on each call rather than reused, so their length equals the
			// table being copied and placeSprites sees no leftover codes from a longer level.
			board.tileTypes = new int[18];
			board.trackTypes = new int[18];
			// Of these constants, turnState and lapState are also used by the tail of this method
			// as slot numbers into the tile and track sprite arrays, so they must stay below 100
			// and 50 respectively.
			board.hospitalIndex = 14;
			board.hospitalState = 1;
			board.turnState = 13;
			board.lapState = 13;
			board.startIndex = 9;
			board.startState = 0;
			for (i = 0; i < rawTrackTypes.length; i++) {
				board.trackTypes[i] = rawTrackTypes[i];
			}
			for (i = 0; i < rawTileTypes.length; i++) {
				board.tileTypes[i] = rawTileTypes[i];
			}
			// Tile codes go into trackSprites and borderSprites, and track codes into sideSprites
			// and spareSprites. Both layouts are centred on the middle of the screen.
			board.placeSprites(board.tileTypes, screenWidth / 2, screenHeight / 2,
             board.trackSprites, board.borderSprites);
			board.placeSprites(board.trackTypes, screenWidth / 2, screenHeight / 2,
             board.sideSprites, board.spareSprites);
			// Levels 1, 2, 3 and 10 start the camera 150 pixels left of centre. With a
			// 240-pixel-wide screen this gives 120 - 150 = -30.
			board.gameContext.offsetX = screenWidth / 2 - 150;
			board.gameContext.offsetY = screenHeight / 2;
			board.gameContext.heading = 180;
			// The time allowance differs per level: 2000 here, 1900 for level 2, 3000 for levels 3
			// to 5, 2600 for 6 and 7, 2400 for 8, 2000 for 9 and 1400 for 10.
			board.gameContext.timeLeft = 2000;
		} else if (level == 2) {
			// Same two tables as level 1. Only the hospital index and state, the start index and
			// state, and the time differ.
			int rawTrackTypes[] = { 1, 1, 4, 0, 0, 0, 0, 2, 1, 1,
		                    1, 5, 0, 0, 0, 0, 3, 1 };
			int rawTileTypes[] = { 0, 0, 4, 1, 1, 1, 3, 0, 0, 0,
                    0, 5, 1, 1, 1, 2, 0, 0 };
			int i;
			// In this branch the arrays are allocated before the clearing loop. The order does not
			// matter, because that loop touches only the sprite arrays.
			board.tileTypes = new int[18];
			board.trackTypes = new int[18];
			board.hospitalIndex = 10;
			board.hospitalState = 0;
			board.turnState = 13;
			board.lapState = 13;
			board.startIndex = 5;
			board.startState = 1;

			for (i = 0; i < 100; i++) {
				board.trackSprites[i] = null;
				board.borderSprites[i] = null;
				if (i < 50) {
					board.sideSprites[i] = null;
					board.spareSprites[i] = null;
				}
			}
			for (i = 0; i < rawTrackTypes.length; i++) {
				board.trackTypes[i] = rawTrackTypes[i];
			}
			for (i = 0; i < rawTileTypes.length; i++) {
				board.tileTypes[i] = rawTileTypes[i];
			}
			board.placeSprites(board.tileTypes, screenWidth / 2, screenHeight / 2,
	               board.trackSprites, board.borderSprites);
			board.placeSprites(board.trackTypes, screenWidth / 2, screenHeight / 2,
	               board.sideSprites, board.spareSprites);
			board.gameContext.offsetX = screenWidth / 2 - 150;
			board.gameContext.offsetY = screenHeight / 2;
			board.gameContext.heading = 180;
			board.gameContext.timeLeft = 1900;
		} else if (level == 3) {
			// Level 3 has 30 track codes and 56 tile codes, so turnState 50 and lapState 24 both
			// fall inside the placed tables.
			int rawTrackTypes[] = { 1, 1, 1, 1, 4, 0, 0, 0, 0, 2,
		                    1, 3, 0, 0, 2, 1, 1, 1, 1, 5,
		                    0, 0, 0, 0, 0, 0, 0, 3, 1, 1 };
			int rawTileTypes[] = { 0, 0, 0, 0, 0, 0, 0, 0, 4, 1,
		                    1, 5, 0, 0, 3, 1, 1, 2, 0, 0,
		                    4, 1, 1, 1, 1, 3, 0, 0, 0, 0,
		                    0, 0, 0, 5, 1, 1, 4, 0, 2, 1,
		                    1, 3, 0, 0, 0, 0, 0, 0, 5, 1,
		                    1, 1, 1, 2, 0, 0 };
			int i;
			for (i = 0; i < 100; i++) {
				board.trackSprites[i] = null;
				board.borderSprites[i] = null;
				if (i < 50) {
					board.sideSprites[i] = null;
					board.spareSprites[i] = null;
				}
			}
			board.tileTypes = new int[56];
			board.trackTypes = new int[30];
			board.hospitalIndex = 30;
			board.hospitalState = 0;
			board.turnState = 50;
			board.lapState = 24;
			board.startIndex = 7;
			board.startState = 1;
			for (i = 0; i < rawTrackTypes.length; i++) {
				board.trackTypes[i] = rawTrackTypes[i];
			}
			for (i = 0; i < rawTileTypes.length; i++) {
				board.tileTypes[i] = rawTileTypes[i];
			}
			board.placeSprites(board.tileTypes, screenWidth / 2, screenHeight / 2,
               board.trackSprites, board.borderSprites);
			board.placeSprites(board.trackTypes, screenWidth / 2, screenHeight / 2,
	               board.sideSprites, board.spareSprites);
			board.gameContext.offsetX = screenWidth / 2 - 150;
			board.gameContext.offsetY = screenHeight / 2;
			board.gameContext.heading = 180;
			board.gameContext.timeLeft = 3000;
		} else if (level == 4) {
			// Levels 4, 6, 8 and 9 share these 18 track codes and 50 tile codes. They differ only
			// in hospital, turn and start values and in time; lapState is 6 in all four.
			int rawTrackTypes[] = { 1, 1, 3, 0, 5, 1, 1, 1, 1, 1,
		                    1, 2, 0, 4, 1, 1, 1, 1 };
			int rawTileTypes[] = { 0, 0, 0, 3, 1, 1, 1, 1, 2, 0,
		                    4, 1, 1, 1, 1, 1, 1, 3, 0, 0,
		                    2, 1, 3, 0, 0, 0, 0, 0, 0, 0,
		                    0, 5, 1, 1, 1, 1, 1, 1, 1, 2,
		                    0, 0, 4, 1, 1, 1, 5, 0, 0, 0 };
			int i;
			board.tileTypes = new int[50];
			board.trackTypes = new int[18];
			board.hospitalIndex = 25;
			board.hospitalState = 0;
			board.turnState = 48;
			board.lapState = 6;
			board.startIndex = 4;
			board.startState = 1;
			for (i = 0; i < 100; i++) {
				board.trackSprites[i] = null;
				board.borderSprites[i] = null;
				if (i < 50) {
					board.sideSprites[i] = null;
					board.spareSprites[i] = null;
				}
			}
			for (i = 0; i < rawTrackTypes.length; i++) {
				board.trackTypes[i] = rawTrackTypes[i];
			}
			for (i = 0; i < rawTileTypes.length; i++) {
				board.tileTypes[i] = rawTileTypes[i];
			}
			board.placeSprites(board.tileTypes, screenWidth / 2, screenHeight / 2,
               board.trackSprites, board.borderSprites);
			board.placeSprites(board.trackTypes, screenWidth / 2, screenHeight / 2,
	               board.sideSprites, board.spareSprites);
			// Levels 4 to 9 start the camera at the exact screen centre, with no 150-pixel shift.
			board.gameContext.offsetX = screenWidth / 2;
			board.gameContext.offsetY = screenHeight / 2;
			board.gameContext.heading = 180;
			board.gameContext.timeLeft = 3000;
		} else if (level == 5) {
			// Levels 5 and 7 share these tables: 28 track codes but only 52 tile codes.
			int rawTrackTypes[] = { 1, 1, 4, 0, 0, 0, 0, 0, 2, 1,
		                    1, 1, 1, 1, 1, 1, 5, 0, 0, 0,
		                    0, 0, 3, 1, 1, 1, 1, 1 };
			int rawTileTypes[] = { 0, 0, 3, 1, 2, 0, 0, 4, 1, 1,
		                    1, 1, 1, 3, 0, 2, 1, 1, 1, 1,
		                    1, 1, 3, 0, 0, 0, 5, 1, 4, 0,
		                    0, 0, 0, 0, 0, 5, 1, 1, 1, 1,
		                    1, 2, 0, 0, 0, 3, 1, 1, 2, 0,
		                    0, 0 };
			int i;
			// The array has 53 slots while the table has 52 codes. The copy loop therefore leaves
			// the last slot at Java's default 0, and placeSprites receives that 0 as a 53rd tile
			// code.
			board.tileTypes = new int[53];
			board.trackTypes = new int[28];
			board.hospitalIndex = 19;
			board.hospitalState = 1;
			board.turnState = 43;
			board.lapState = 13;
			board.startIndex = 6;
			board.startState = 0;
			for (i = 0; i < 100; i++) {
				board.trackSprites[i] = null;
				board.borderSprites[i] = null;
				if (i < 50) {
					board.sideSprites[i] = null;
					board.spareSprites[i] = null;
				}
			}
			for (i = 0; i < rawTrackTypes.length; i++) {
				board.trackTypes[i] = rawTrackTypes[i];
			}
			for (i = 0; i < rawTileTypes.length; i++) {
				board.tileTypes[i] = rawTileTypes[i];
			}
			board.placeSprites(board.tileTypes, screenWidth / 2, screenHeight / 2,
               board.trackSprites, board.borderSprites);
			board.placeSprites(board.trackTypes, screenWidth / 2, screenHeight / 2,
	               board.sideSprites, board.spareSprites);
			board.gameContext.offsetX = screenWidth / 2;
			board.gameContext.offsetY = screenHeight / 2;
			board.gameContext.heading = 180;
			board.gameContext.timeLeft = 3000;
		} else if (level == 6) {
			int rawTrackTypes[] = { 1, 1, 3, 0, 5, 1, 1, 1, 1, 1,
		                    1, 2, 0, 4, 1, 1, 1, 1 };
			int rawTileTypes[] = { 0, 0, 0, 3, 1, 1, 1, 1, 2, 0,
		                    4, 1, 1, 1, 1, 1, 1, 3, 0, 0,
		                    2, 1, 3, 0, 0, 0, 0, 0, 0, 0,
		                    0, 5, 1, 1, 1, 1, 1, 1, 1, 2,
		                    0, 0, 4, 1, 1, 1, 5, 0, 0, 0 };
			int i;
			board.tileTypes = new int[50];
			board.trackTypes = new int[18];
			board.hospitalIndex = 13;
			board.hospitalState = 1;
			board.turnState = 48;
			board.lapState = 6;
			board.startIndex = 3;
			board.startState = 0;
			for (i = 0; i < 100; i++) {
				board.trackSprites[i] = null;
				board.borderSprites[i] = null;
				if (i < 50) {
					board.sideSprites[i] = null;
					board.spareSprites[i] = null;
				}
			}
			for (i = 0; i < rawTrackTypes.length; i++) {
				board.trackTypes[i] = rawTrackTypes[i];
			}
			for (i = 0; i < rawTileTypes.length; i++) {
				board.tileTypes[i] = rawTileTypes[i];
			}
			board.placeSprites(board.tileTypes, screenWidth / 2, screenHeight / 2,
	               board.trackSprites, board.borderSprites);
			board.placeSprites(board.trackTypes, screenWidth / 2, screenHeight / 2,
	               board.sideSprites, board.spareSprites);
			board.gameContext.offsetX = screenWidth / 2;
			board.gameContext.offsetY = screenHeight / 2;
			board.gameContext.heading = 180;
			board.gameContext.timeLeft = 2600;
		} else if (level == 7) {
			// Level 7 repeats level 5's tables and hospital index. It uses turnState 33, start
			// index 8 with state 1, hospital state 0 and a time of 2600.
			int rawTrackTypes[] = { 1, 1, 4, 0, 0, 0, 0, 0, 2, 1,
		                    1, 1, 1, 1, 1, 1, 5, 0, 0, 0,
		                    0, 0, 3, 1, 1, 1, 1, 1 };
			int rawTileTypes[] = { 0, 0, 3, 1, 2, 0, 0, 4, 1, 1,
		                    1, 1, 1, 3, 0, 2, 1, 1, 1, 1,
		                    1, 1, 3, 0, 0, 0, 5, 1, 4, 0,
		                    0, 0, 0, 0, 0, 5, 1, 1, 1, 1,
		                    1, 2, 0, 0, 0, 3, 1, 1, 2, 0,
		                    0, 0 };
			int i;
			board.tileTypes = new int[53];
			board.trackTypes = new int[28];
			board.hospitalIndex = 19;
			board.hospitalState = 0;
			board.turnState = 33;
			board.lapState = 13;
			board.startIndex = 8;
			board.startState = 1;
			for (i = 0; i < 100; i++) {
				board.trackSprites[i] = null;
				board.borderSprites[i] = null;
				if (i < 50) {
					board.sideSprites[i] = null;
					board.spareSprites[i] = null;
				}
			}
			for (i = 0; i < rawTrackTypes.length; i++) {
				board.trackTypes[i] = rawTrackTypes[i];
			}
			for (i = 0; i < rawTileTypes.length; i++) {
				board.tileTypes[i] = rawTileTypes[i];
			}
			board.placeSprites(board.tileTypes, screenWidth / 2, screenHeight / 2,
               board.trackSprites, board.borderSprites);
			board.placeSprites(board.trackTypes, screenWidth / 2, screenHeight / 2,
	               board.sideSprites, board.spareSprites);
			board.gameContext.offsetX = screenWidth / 2;
			board.gameContext.offsetY = screenHeight / 2;
			board.gameContext.heading = 180;
			board.gameContext.timeLeft = 2600;
		} else if (level == 8) {
			int rawTrackTypes[] = { 1, 1, 3, 0, 5, 1, 1, 1, 1, 1,
		                    1, 2, 0, 4, 1, 1, 1, 1 };
			int rawTileTypes[] = { 0, 0, 0, 3, 1, 1, 1, 1, 2, 0,
		                    4, 1, 1, 1, 1, 1, 1, 3, 0, 0,
		                    2, 1, 3, 0, 0, 0, 0, 0, 0, 0,
		                    0, 5, 1, 1, 1, 1, 1, 1, 1, 2,
		                    0, 0, 4, 1, 1, 1, 5, 0, 0, 0 };
			int i;
			board.tileTypes = new int[50];
			board.trackTypes = new int[18];
			board.hospitalIndex = 25;
			board.hospitalState = 0;
			board.turnState = 19;
			board.lapState = 6;
			board.startIndex = 4;
			board.startState = 1;
			for (i = 0; i < 100; i++) {
				board.trackSprites[i] = null;
				board.borderSprites[i] = null;
				if (i < 50) {
					board.sideSprites[i] = null;
					board.spareSprites[i] = null;
				}
			}
			for (i = 0; i < rawTrackTypes.length; i++) {
				board.trackTypes[i] = rawTrackTypes[i];
			}
			for (i = 0; i < rawTileTypes.length; i++) {
				board.tileTypes[i] = rawTileTypes[i];
			}
			board.placeSprites(board.tileTypes, screenWidth / 2, screenHeight / 2,
               board.trackSprites, board.borderSprites);
			board.placeSprites(board.trackTypes, screenWidth / 2, screenHeight / 2,
	               board.sideSprites, board.spareSprites);
			board.gameContext.offsetX = screenWidth / 2;
			board.gameContext.offsetY = screenHeight / 2;
			board.gameContext.heading = 180;
			board.gameContext.timeLeft = 2400;
		} else if (level == 9) {
			int rawTrackTypes[] = { 1, 1, 3, 0, 5, 1, 1, 1, 1, 1,
		                    1, 2, 0, 4, 1, 1, 1, 1 };
			int rawTileTypes[] = { 0, 0, 0, 3, 1, 1, 1, 1, 2, 0,
		                    4, 1, 1, 1, 1, 1, 1, 3, 0, 0,
		                    2, 1, 3, 0, 0, 0, 0, 0, 0, 0,
		                    0, 5, 1, 1, 1, 1, 1, 1, 1, 2,
		                    0, 0, 4, 1, 1, 1, 5, 0, 0, 0 };
			int i;
			board.tileTypes = new int[50];
			board.trackTypes = new int[18];
			board.hospitalIndex = 13;
			board.hospitalState = 1;
			board.turnState = 48;
			board.lapState = 6;
			board.startIndex = 19;
			board.startState = 0;
			 
			for (i = 0; i < 100; i++) {
				board.trackSprites[i] = null;
				board.borderSprites[i] = null;
				if (i < 50) {
					board.sideSprites[i] = null;
					board.spareSprites[i] = null;
				}
			}
			for (i = 0; i < rawTrackTypes.length; i++) {
				board.trackTypes[i] = rawTrackTypes[i];
			}
			for (i = 0; i < rawTileTypes.length; i++) {
				board.tileTypes[i] = rawTileTypes[i];
			}
			board.placeSprites(board.tileTypes, screenWidth / 2, screenHeight / 2,
               board.trackSprites, board.borderSprites);
			board.placeSprites(board.trackTypes, screenWidth / 2, screenHeight / 2,
	               board.sideSprites, board.spareSprites);
			board.gameContext.offsetX = screenWidth / 2;
			board.gameContext.offsetY = screenHeight / 2;
			board.gameContext.heading = 180;
			board.gameContext.timeLeft = 2000;
		}else if(level == 10){
			// Level 10 reuses the level 1 tables with hospital index 15, start index 8 and the
			// shortest time, 1400.
			int rawTrackTypes[] = { 1, 1, 4, 0, 0, 0, 0, 2, 1, 1,
                    1, 5, 0, 0, 0, 0, 3, 1 };
            int rawTileTypes[] = { 0, 0, 4, 1, 1, 1, 3, 0, 0, 0,
                    0, 5, 1, 1, 1, 2, 0, 0 };
			int i;
			for (i = 0; i < 100; i++) {
					board.trackSprites[i] = null;
					board.borderSprites[i] = null;
					if (i < 50) {
                    board.sideSprites[i] = null;
                    board.spareSprites[i] = null;
					}
			}
			board.tileTypes = new int[18];
			board.trackTypes = new int[18];
			board.hospitalIndex = 15;
			board.hospitalState = 1;
			board.turnState = 13;
			board.lapState = 13;
			board.startIndex = 8;
			board.startState = 0;
			for (i = 0; i < rawTrackTypes.length; i++) {
					board.trackTypes[i] = rawTrackTypes[i];
			}
			for (i = 0; i < rawTileTypes.length; i++) {
					board.tileTypes[i] = rawTileTypes[i];
			}
			board.placeSprites(board.tileTypes, screenWidth / 2, screenHeight / 2,
               board.trackSprites, board.borderSprites);
			board.placeSprites(board.trackTypes, screenWidth / 2, screenHeight / 2,
	               board.sideSprites, board.spareSprites);
			board.gameContext.offsetX = screenWidth / 2 - 150;
			board.gameContext.offsetY = screenHeight / 2;
			board.gameContext.heading = 180;
			board.gameContext.timeLeft = 1400;
		}
		
		// This tail runs for every branch, after placeSprites. Slot 0 and the slots at turnState
		// (tile arrays) and lapState (track arrays) are emptied, so whatever placeSprites put
		// there is dropped. For level 1 this empties index 13 in all four arrays.
		board.trackSprites[0] = null;
		board.sideSprites[0] = null;
		board.trackSprites[board.turnState] = null;
		board.sideSprites[board.lapState] = null;
		board.borderSprites[0] = null;
		board.spareSprites[0] = null;
		board.borderSprites[board.turnState] = null;
		board.spareSprites[board.lapState] = null;
		// The car picture is rebuilt by turning the unturned carSource by the new heading, not the
		// already turned carImage, so turns do not stack across levels. The frame width and height
		// come from carImage. Every branch sets heading to 180, the same angle CarSprites used for
		// carImage.
		board.gameContext.car.carSprite.setImage(GraphicsUtil.rotateImage(board.gameContext.car.carSource, board.gameContext.heading), board.gameContext.car.carImage.getWidth(), board.gameContext.car.carImage.getHeight());
		// Speed, hit flag and off-road state are cleared last, so each level begins with speed 0
		// regardless of how the previous run ended.
		board.gameContext.speed = 0;
		board.hitFlag = 0;
		board.gameContext.offRoad=0;
	}
}
