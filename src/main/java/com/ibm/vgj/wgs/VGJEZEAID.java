package com.ibm.vgj.wgs;

/**
 * This class is the handler of EZEAID. It is analogous to VGAID on the
 * rich client.
 *
 *
 */
public class VGJEZEAID
{
   public static final String	COPYRIGHT = "(C) Copyright IBM Corp. 1999";
   public static final String	VERSION = "4.5 fp 1";

/**
 * private byte array containing valid key values.
 */
private static final byte[] KEYS =
   "'%>,123456789:#@ABCDEFGHI[.<".getBytes();

/**
 * int containing the actual key pressed from Client.
 */
   private int key;

/**
 * boolean indicating if a bypass has been fired.
 */
   private boolean isBypassKey;

   /* --- PA ---- */
/**
 * int value stored for PA1.  PA1 = KEYS[1].
 */
   public static final int PA1  = 1;

/**
 * int value stored for PA2.  PA2 = KEYS[2].
 */
   public static final int PA2  = 2;

/**
 * int value stored for PA3.  PA3 = KEYS[3].
 */
   public static final int PA3  = 3;

   /* --- ENTER ---- */
/**
 * int value stored for ENTER.  ENTER = KEYS[0].
 */
   public static final int ENTER   = 0;

   /* --- PF ---- */
/**
 * int value stored for PF1.  PF1 = KEYS[4].
 */
   public static final int PF1  =  4;

/**
 * int value stored for PF2.  PF2 = KEYS[5].
 */
   public static final int PF2  =  5;

/**
 * int value stored for PF3.  PF3 = KEYS[6].
 */
   public static final int PF3  =  6;

/**
 * int value stored for PF4.  PF4 = KEYS[7].
 */
   public static final int PF4  =  7;

/**
 * int value stored for PF5.  PF5 = KEYS[8].
 */
   public static final int PF5  =  8;

/**
 * int value stored for PF6.  PF6 = KEYS[9].
 */
   public static final int PF6  =  9;

/**
 * int value stored for PF7.  PF7 = KEYS[10].
 */
   public static final int PF7  =  10;

/**
 * int value stored for PF8.  PF8 = KEYS[11].
 */
   public static final int PF8  =  11;

/**
 * int value stored for PF9.  PF9 = KEYS[12].
 */
   public static final int PF9  =  12;

/**
 * int value stored for PF10.  PF10 = KEYS[13].
 */
   public static final int PF10 = 13;

/**
 * int value stored for PF11.  PF11 = KEYS[14].
 */
   public static final int PF11 = 14;

/**
 * int value stored for PF12.  PF12 = KEYS[15].
 */
   public static final int PF12 = 15;

/**
 * int value stored for PF13.  PF13 = KEYS[16].
 */
   public static final int PF13 = 16;

/**
 * int value stored for PF14.  PF14 = KEYS[17].
 */
   public static final int PF14 = 17;


/**
 * int value stored for PF15.  PF15 = KEYS[18].
 */
   public static final int PF15 = 18;

/**
 * int value stored for PF16.  PF16 = KEYS[19].
 */
   public static final int PF16 = 19;

/**
 * int value stored for PF17.  PF17 = KEYS[20].
 */
   public static final int PF17 = 20;

/**
 * int value stored for PF18.  PF18 = KEYS[21].
 */
   public static final int PF18 = 21;

/**
 * int value stored for PF19.  PF19 = KEYS[22].
 */
   public static final int PF19 = 22;

/**
 * int value stored for PF20.  PF20 = KEYS[23].
 */
   public static final int PF20 = 23;

/**
 * int value stored for PF21.  PF21 = KEYS[24].
 */
   public static final int PF21 = 24;

/**
 * int value stored for PF22.  PF22 = KEYS[25].
 */
   public static final int PF22 = 25;

/**
 * int value stored for PF23.  PF23 = KEYS[26].
 */
   public static final int PF23 = 26;

/**
 * int value stored for PF24.  PF24 = KEYS[27].
 */
   public static final int PF24 = 27;

/**
 * VGJEZEAID constructor.  Set key to ENTER and bypass indicator to
 * false.
 */
	public VGJEZEAID() {
		super();
		// setKey also clears isBypassKey, so a new instance starts with no bypass indicated.
		setKey(KEYS[ENTER]);
	}

/**
 * Method used to determine if asynchronous bypass key pressed from
 * client.
 * 
 * @return		boolean indicating if bypass was pressed
 */
   public boolean isBypass() {
      // Only setBypass sets this to true, and any later setKey call resets it to false.
      return isBypassKey;
   }

/**
 * Method used to determine if Enter was pressed from Client.
 *
 * @return		value indicating if Enter was pressed
 */
   public boolean isEnter() {
      // key holds a key byte, not one of the index constants: every test below compares it with
      // the byte found at KEYS[constant]. KEYS comes from String.getBytes(), so its byte values
      // follow the platform default charset.
      if (key == KEYS[ENTER]) {
         return true;
      }
      return false;
   }

/**
 * Method used to determine if a PA key was pressed from Client.
 *
 * @return		value indicating if a PA key was pressed
 */
   public boolean isPA() {
		// True for a match with any of KEYS[1] to KEYS[3]. The single-key tests below work the
		// same way against one position each.
		if (   key == KEYS[PA1]		//PA1
			|| key == KEYS[PA2]		//PA2
			|| key == KEYS[PA3] ) {	//PA3
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PA1 key was pressed from Client.
 *
 * @return		value indicating if PA1 was pressed
 */
   public boolean isPA1() {
		if (key == KEYS[PA1]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PA2 key was pressed from Client.
 *
 * @return		value indicating if PA2 was pressed
 */
   public boolean isPA2() {
	   if (key == KEYS[PA2]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PA3 key was pressed from Client.
 *
 * @return		value indicating if PA3 was pressed
 */
   public boolean isPA3() {
	   if (key == KEYS[PA3]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if a PF key was pressed from Client.
 *
 * @return		value indicating if a PF key was pressed
 */
   public boolean isPF() {
		// PF1 to PF24 are the contiguous indices 4 to 27, the last 24 positions of the
		// 28-character KEYS string, so this loop tests every PF key without naming each constant.
		for (int i=PF1;i<=PF24;i++) {
			if (key == KEYS[i]) {
				return true;
			}
		}
		return false;
   }

/**
 * Method used to determine if PF1 key was pressed from Client.
 *
 * @return		value indicating if PF1 was pressed
 */
   public boolean isPF1() {
	   if (key == KEYS[PF1]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF10 key was pressed from Client.
 *
 * @return		value indicating if PF10 was pressed
 */
   public boolean isPF10() {
	   if (key == KEYS[PF10]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF11 key was pressed from Client.
 *
 * @return		value indicating if PF11 was pressed
 */
   public boolean isPF11() {
	   if (key == KEYS[PF11]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF12 key was pressed from Client.
 *
 * @return		value indicating if PF12 was pressed
 */
   public boolean isPF12() {
	   if (key == KEYS[PF12]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF13 key was pressed from Client.
 *
 * @return		value indicating if PF13 was pressed
 */
   public boolean isPF13() {
	   if (key == KEYS[PF13]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF14 key was pressed from Client.
 *
 * @return		value indicating if PF14 was pressed
 */
   public boolean isPF14() {
	   if (key == KEYS[PF14]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF15 key was pressed from Client.
 *
 * @return		value indicating if PF15 was pressed
 */
   public boolean isPF15() {
	   if (key == KEYS[PF15]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF16 key was pressed from Client.
 *
 * @return		value indicating if PF16 was pressed
 */
   public boolean isPF16() {
	   if (key == KEYS[PF16]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF17 key was pressed from Client.
 *
 * @return		value indicating if PF17 was pressed
 */
   public boolean isPF17() {
	   if (key == KEYS[PF17]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF18 key was pressed from Client.
 *
 * @return		value indicating if PF18 was pressed
 */
   public boolean isPF18() {
	   if (key == KEYS[PF18]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF19 key was pressed from Client.
 *
 * @return		value indicating if PF19 was pressed
 */
   public boolean isPF19() {
	   if (key == KEYS[PF19]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF2 key was pressed from Client.
 *
 * @return		value indicating if PF2 was pressed
 */
   public boolean isPF2() {
	   if (key == KEYS[PF2]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF20 key was pressed from Client.
 *
 * @return		value indicating if PF20 was pressed
 */
   public boolean isPF20() {
	   if (key == KEYS[PF20]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF21 key was pressed from Client.
 *
 * @return		value indicating if PF21 was pressed
 */
   public boolean isPF21() {
	   if (key == KEYS[PF21]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF22 key was pressed from Client.
 *
 * @return		value indicating if PF22 was pressed
 */
   public boolean isPF22() {
	   if (key == KEYS[PF22]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF23 key was pressed from Client.
 *
 * @return		value indicating if PF23 was pressed
 */
   public boolean isPF23() {
	   if (key == KEYS[PF23]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF24 key was pressed from Client.
 *
 * @return		value indicating if PF24 was pressed
 */
   public boolean isPF24() {
	   if (key == KEYS[PF24]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF3 key was pressed from Client.
 *
 * @return		value indicating if PF3 was pressed
 */
   public boolean isPF3() {
	   if (key == KEYS[PF3]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF4 key was pressed from Client.
 *
 * @return		value indicating if PF4 was pressed
 */
   public boolean isPF4() {
	   if (key == KEYS[PF4]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF5 key was pressed from Client.
 *
 * @return		value indicating if PF5 was pressed
 */
   public boolean isPF5() {
	   if (key == KEYS[PF5]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF6 key was pressed from Client.
 *
 * @return		value indicating if PF6 was pressed
 */
   public boolean isPF6() {
	   if (key == KEYS[PF6]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF7 key was pressed from Client.
 *
 * @return		value indicating if PF7 was pressed
 */
   public boolean isPF7() {
	   if (key == KEYS[PF7]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF8 key was pressed from Client.
 *
 * @return		value indicating if PF8 was pressed
 */
   public boolean isPF8() {
	   if (key == KEYS[PF8]) {
			return true;
		}
		return false;
   }

/**
 * Method used to determine if PF9 key was pressed from Client.
 *
 * @return		value indicating if PF9 was pressed
 */
   public boolean isPF9() {
	   if (key == KEYS[PF9]) {
			return true;
		}
		return false;
   }


// Parms: boolean value indicating bypass status
//
// This method indicates when a bypass was fired.
//
   public void setBypass(boolean isBypass) {
      // Call this after setKey. setKey clears the flag, so a bypass set before it would be lost.
      isBypassKey = isBypass;
   }

// Parms: integer value indicating the key pressed
//
   public void setKey(int aidValue) {
      // There is no range check and any int is stored. A value equal to no KEYS byte makes every
      // is* test return false except isBypass.
      key = aidValue;
      // Every new key clears the bypass indicator.
      isBypassKey = false;
   }
}
