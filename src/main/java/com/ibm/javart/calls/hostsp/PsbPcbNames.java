/*
 * Builds and parses the PCB-name exchange for one PSB. The outgoing packet is a header, a
 * from-host flag, the 8-character PSB name, a short count and each 8-character PCB name;
 * loadFromBuffer starts at the flag. The inner PcbNames reads and writes the outer list and flag,
 * and the flag read from a reply decides whether the returned names replace the list. getPcbNames
 * supplies the names that Proxy.getDbPcbName looks up by index.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

import java.util.ArrayList;

/**
 * Represents a hostsp PcbNames record in byte format in a PSB command packet. 
 */
public class PsbPcbNames extends HostPacket {
        
	private BooleanValue pcbNamesFromHost;
	private ArrayList pcbs = new ArrayList();
	
	PcbNames pcbNames = new PcbNames();
	public class PcbNames{
		private CharValue psbName = new CharItem("psbName", 0, 8, true, new StringBuilder("C").append(8).append(";").toString());
		public void storeInBuffer(ByteStorage bs, Program program) throws JavartException {
			psbName.storeInBuffer(bs);
			bs.storeShort(pcbs.size());
			for(int i = 0; i < pcbs.size(); i++){
				CharValue v = (CharValue)pcbs.get(i);
				v.storeInBuffer(bs);
			}
		}
		public void loadFromBuffer(ByteStorage bs, ConversionAttributeSet attrs, Program program) throws JavartException {
			psbName.loadFromBuffer(bs, program);
			// A false flag leaves the existing list untouched; the names are still read below so
			// the buffer position moves past them.
			if(pcbNamesFromHost.getValue()){
				pcbs.clear();
			}	
			
			// A zero or negative count runs no iterations and adds nothing.
			short rowCount = bs.loadShort();
			for(int i = 0; i < rowCount; i++){
				CharValue cv = new CharItem("pcbName"+String.valueOf(i), 0, 8, true, new StringBuilder("C").append(8).append(";").toString());
				cv.loadFromBuffer(bs, program);
				if(pcbNamesFromHost.getValue()){
					pcbs.add(cv);
				}
			}
		}
	}

	public void reset4Reply() {
		pcbs = new ArrayList();
	}
	public void add(String pcbName, Program program) throws JavartException{
		CharItem cv = new CharItem("pcbName"+String.valueOf(pcbs.size()), 0, 8, true, new StringBuilder("C").append(8).append(";").toString());
		// Names are upper-cased and named by list position, so the third name added becomes item
		// pcbName2.
		pcbs.add(Assign.run(program, cv, pcbName.toUpperCase()));
	}
	
	public PsbPcbNames(String psb, Program program) throws JavartException  {
		super((byte)12);
		pcbNamesFromHost = new BooleanItem("psbName", 0, "0");
		Assign.run(program, pcbNames.psbName, psb.toUpperCase());
		pcbNamesFromHost.setValue(false);				// don't show as from host
	}
	
	public byte[] storeInBuffer(ByteStorage bs, Program program) throws JavartException {
		header.storeInBuffer(bs, program);
		pcbNamesFromHost.storeInBuffer(bs);
		pcbNames.storeInBuffer(bs, program);
		// Called after the body so it is given the buffer with every field already stored.
		header.setLen(bs, program);
		return bs.getBytesCopy();
	}
	
	
	public void loadFromBuffer(ByteStorage bs, ConversionAttributeSet attributes, Program program) throws JavartException {
		pcbNamesFromHost.loadFromBuffer(bs, program);
		pcbNames.loadFromBuffer(bs, attributes, program);

	}	
	
	
	public CharValue[] getPcbNames(){
		// Returns a fresh array in insertion order, and an empty array rather than null when the
		// list is null.
		return pcbs == null? new CharValue[0]:(CharValue[])pcbs.toArray(new CharValue[pcbs.size()]);
	}

	public boolean isPcbNamesFromHost() {
		return this.pcbNamesFromHost.getValue();
	}
}
