/*
 * Lays out a fixed UI record as overlay items on one buffer: program name, error date and time, a
 * message count and 40 message entries. The constructor adds items in buffer order, then
 * $appendTo_ERRMSG fills the message array and registers each element with the record.
 */
package com.ibm.javart.webtrans;

import com.ibm.javart.CharValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayIntItem;
import com.ibm.javart.arrays.CharArray;
import com.ibm.javart.resources.Program;

import java.util.Vector;

public class VGUirCSOERRORUIR extends VGUiRecord//CSOERRORUIR
{
    private static final long serialVersionUID=70L;
    
    public CharValue PGMNAME;
    public CharValue ERRDATE;
    public CharValue ERRTIME;
    public IntValue MSGCOUNT;
    public CharArray ERRMSG;
    
    public VGUirCSOERRORUIR(Program ezeProgram) throws JavartException
    {
        // The size 10077 covers item starts at 0, 50, 65, 73 and 77, plus 40 messages of 250 bytes
        // (77+10000).
        super("CSOERRORUIR", null, -2, 0, 10077);
        signature("Twebtrans.server.CSOERRORUIR");
        super.ezeProgram = ezeProgram;
        
        // PGMNAME
        PGMNAME = new OverlayCharItem("PGMNAME", this, -2, 50, true, true, true, 0, 0, "C50;");
        this.add(PGMNAME);
                
        // ERRDATE
        ERRDATE = new OverlayCharItem("ERRDATE", this, -2, 15, true, true, true, 0, 50, "C15;");
        this.add(ERRDATE);
                
        // ERRTIME
        ERRTIME = new OverlayCharItem("ERRTIME", this, -2, 8, true, true, true, 0, 65, "C8;");
        this.add(ERRTIME);
                
        // MSGCOUNT
        MSGCOUNT = new OverlayIntItem("MSGCOUNT", this, -2, true, true, 0, 73, "I;");
        this.add(MSGCOUNT);
                
        // ERRMSG
        ERRMSG = new CharArray("ERRMSG", ezeProgram, 0, 40, 40, -2, 250, "1C250;");
        $appendTo_ERRMSG(0, 77, 250, 40, ERRMSG);
    }
    
    public void $appendTo_ERRMSG(int $offset, int $maxBufferOffset, int $occursOffset, int $limit, CharArray $array)
    throws JavartException
    {
        int ezeOffset = $offset;
        int ezeMaxBufferOffset = $maxBufferOffset;
        for(int ezeIndex = 0; ezeIndex < $limit; ++ezeIndex)
        {
            OverlayCharItem $item = new OverlayCharItem("ERRMSG", this, -2, 250, true, true, true, ezeOffset, ezeMaxBufferOffset, "C250;");
            $array.appendElement(null, $item);
            // Both offsets step by $occursOffset, so entry 1 starts at 327 and entry 39 at 9827,
            // ending at 10077.
            ezeOffset+=$occursOffset;
            ezeMaxBufferOffset+=$occursOffset;
            // Adding each element to the record lets record-wide loops over content(i) reach every
            // message.
            this.add($item);
        }
    }@Override
	public int getHashCode(){
		return 1671;
	}
	
	@Override
	public Vector _getInputItemList(){
		// The record accepts no input, so the list is always empty.
		Vector list = new Vector(1);
		return list;
	}
	
	
	/**
	 * CSOERRORUIR does not have any initial values.
	 */
	@Override
	public void _setInitialValues() throws JavartException{
		return;
	}
	

}
