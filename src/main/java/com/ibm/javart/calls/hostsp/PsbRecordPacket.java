/*
 * Carries a list of PCB segment entries, each an 8-character PCB name, an 8-character segment name
 * and a smallint length. Requests are built with add and written by storeInBuffer as the header, a
 * short count and the entries. Replies are appended by loadFromBuffer and read back through
 * getPcbListSegments.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.SmallintItem;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

import java.util.ArrayList;

/**
 * Represents a hostsp PSB packet
 */
public class PsbRecordPacket extends HostPacket {
	
	public class PcbListSegment {
		private CharValue pcblistPcbName = new CharItem("pcblistPcbName", 0, 8, true, new StringBuilder("C").append(8).append(";").toString());
		private CharValue pcblistSegName = new CharItem("pcblistSegName", 0, 8, true, new StringBuilder("C").append(8).append(";").toString());
		private SmallintValue pcblistSegLength = new SmallintItem("pcblistSegLength", 0, "i;");
		
		/**
		 * Both names are upper-cased, and segLen is assigned through Assign into the smallint
		 * item.
		 */
		void setValues(String pcbName, String segName, int segLen, Program program) throws JavartException {
			Assign.run(program, pcblistPcbName, pcbName.toUpperCase());
			Assign.run(program, pcblistSegName, segName.toUpperCase());
			Assign.run(program, pcblistSegLength, segLen);
		}

		void loadFromBuffer(ByteStorage bs, Program program) throws JavartException {
			pcblistPcbName.loadFromBuffer(bs, program);
			pcblistSegName.loadFromBuffer(bs, program);
			pcblistSegLength.loadFromBuffer(bs, program);
		}
		
		void storeInBuffer(ByteStorage bs) throws JavartException {
			pcblistPcbName.storeInBuffer(bs);
			pcblistSegName.storeInBuffer(bs);
			pcblistSegLength.storeInBuffer(bs);
		}

		public String getPcblistPcbName() {
			return pcblistPcbName.getValueAsString();
		}

		public short getPcblistSegLength() {
			return pcblistSegLength.getValue();
		}


		public String getPcblistSegName() {
			return pcblistSegName.getValueAsString();
		}
	}

	@Override
	public void reset4Reply(Program program) {
		pcbs = new ArrayList();
	}

	ArrayList pcbs = new ArrayList();

	public PsbRecordPacket() {
		super((byte)5);
    }
	
	public void loadFromBuffer(ByteStorage bs, ConversionAttributeSet attributes, Program program) throws JavartException {
		// The count is a short read before the entries; zero or negative means no entries are
		// read.
		short rowCount = bs.loadShort();
		for(short i = 0; i < rowCount; i++){
			PcbListSegment s = new PcbListSegment();
			s.loadFromBuffer(bs, program);
			pcbs.add(s);
		}
	}

	public PcbListSegment[] getPcbListSegments(){
		return (PcbListSegment[])pcbs.toArray(new PcbListSegment[pcbs.size()]);
	}
	

	public void add(String pcbName, String segName, int segLen, Program program) throws JavartException{
		PcbListSegment rec = new PcbListSegment();
		rec.setValues(pcbName, segName, segLen, program);
		pcbs.add(rec);
	}
	
	
	public byte[] storeInBuffer(ByteStorage bs, Program program) throws JavartException {
		header.storeInBuffer(bs, program);
		// The count written is the list size at this moment, so every entry added before this call
		// is included.
		bs.storeShort(pcbs.size());
		for(int i = 0; i < pcbs.size(); i++){
			PcbListSegment s = (PcbListSegment)pcbs.get(i);
			s.storeInBuffer(bs);
		}

		
		// Called only after the count and entries are stored, so it is given the complete body.
		header.setLen(bs, program);
		return bs.getBytesCopy();
	}
	
}
