/*
 * Supplies German texts for the runtime's numbered messages as a ListResourceBundle, so that
 * ResourceBundle lookups for a German locale resolve message keys to localized patterns. The class
 * carries one static table of key and text pairs, and getContents hands it to the
 * ListResourceBundle machinery, which builds its lookup map from it the first time any key is
 * requested. Each text may hold numbered placeholders such as {0} and {1}, which the caller fills
 * in by position after lookup. Besides the table there are only two String constants, which no
 * method here reads.
 */
package com.ibm.vgj.wgs;

import java.util.ListResourceBundle;

/**
 * The _de suffix after the shared base name is what lets ResourceBundle.getBundle select this
 * class for a German locale, so the class name must keep that exact form. For example,
 * getBundle("com.ibm.vgj.wgs.VGJMessageBundle", Locale.GERMAN) loads it. A key that is absent here
 * goes to the parent bundle that getBundle links in, if one exists. If no bundle in that chain has
 * the key, getString throws MissingResourceException rather than returning null.
 */
public class VGJMessageBundle_de extends ListResourceBundle {
  /**
   * Both this and the following field are public static final String constants initialized with
   * literals, so the compiler copies their text into any class that refers to them. Changing the
   * value therefore only reaches those classes once they are recompiled too.
   */
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    
  /**
   * Nothing in this class reads this constant. As with the field above, it is a compile-time
   * constant, so other classes hold their own copy of the text as it was when they were compiled.
   */
  public static final String VERSION = "4.5";
  
  static final Object[][] contents = {
  
	{ "VGJ0001E",    "Höchstwert-Überlauf von {0}." },
	{ "VGJ0002E",    "Fehler {0} trat auf. Der Nachrichtentext für diesen Fehler wurde in Nachrichtendatei " + 
    				  "{1} nicht gefunden. Die Nachrichtendatei ist evtl. beschädigt oder sie stammt " + 
    				     "aus einem früheren Release von VisualAge Generator Java Runtime Services."},
	{ "VGJ0003E",    "Interner Fehler bei Adresse {0}." },
	{ "VGJ0004I",    "Fehler in {0}, Funktion {1}." },
	{ "VGJ0005I",	 "Fehler in {0}." },
	{ "VGJ0006E",    "Bei der E/A-Operation trat ein Fehler auf." },

	{ "VGJ0050E",    "Ausnahmebedingung beim Versuch, das Programm {0} zu laden. Ausnahmebedingung: {1} Nachricht: {2}" },
	{ "VGJ0051E",    "Programm {0} ist keine Web-Transaktion." },
	{ "VGJ0052E",    "Der Benutzerschnittstellensatz {0} enthält zu viele Daten und kann daher " +
					      "nicht an das Gateway-Servlet gesendet werden." },
	{ "VGJ0053E",    "Bei der Kommunikation mit dem Gateway-Servlet trat ein Fehler auf. " + 
					      "Ausnahmebedingung: {0} Nachricht: {1}" },
	{ "VGJ0054E",    "Das Programm konnte Daten vom Gateway-Servlet nicht prüfen. Die Daten-ID ist: {0}." },
	{ "VGJ0055E",    "Fehler bei CALL zu Programm {0}. Der Fehlercode war {1} ({2})." },
	{ "VGJ0056E",    "Das aufgerufene Programm {0} erwartete {1} Parameter, erhielt aber {2}." },
	{ "VGJ0057E",    "Ausnahmebedingung beim Übergeben von Parametern an das aufgerufene Programm {0}. " 
                      + "Ausnahmebedingung: {1} Nachricht: {2}" },
	{ "VGJ0058E",    "Merkmaldatei {0} wurde nicht geladen." },
	{ "VGJ0060E",    "CREATX zu Klasse {0} schlug fehl. Die Ausnahmebedingung ist {1}." },
    { "VGJ0061E",    "The web transaction was given first UI record {0}, but it was defined " 
                      + "with first UI record {1}." },

	{ "VGJ0100E",    "Die Daten von {0} haben nicht das Format {1}. Sie wurden evtl. durch ein " +
							  "anderes Datenelement überschrieben." },
	{ "VGJ0105E",    "{0} ist kein gültiger Index für {1}." },
	{ "VGJ0106E",    "Benutzerüberlauf beim Speichern von {0} in {1}." },
	{ "VGJ0108E",    "Dem HEX-Element {0} wurde ein nicht-hexadezimaler Wert zugeordnet: {1}." },
	{ "VGJ0109E",    "Dem HEX-Element {0} wurde ein nicht-hexadezimaler Wert von {1} zugeordnet: {2}" },
	{ "VGJ0110E",    "HEX-Element {0} wurde mit einem nicht-hexadezimalen Wert verglichen: {1}." },
	{ "VGJ0111E",    "Das HEX-Element {0} wurde mit einem nicht-hexadezimalen Wert von {1} " +
					  "verglichen: {2}" },
	{ "VGJ0112E",    "Dem NUM-Element {0} wurde ein nicht-numerischer Wert zugeordnet: {1}." },
	{ "VGJ0113E",    "Dem NUM-Element {0} wurde ein nicht-numerischer Wert von {1} zugeordnet: {2}." },
	{ "VGJ0114E",    "Der Wert von Element {0} ({1}) ist nicht als Index gültig." },
	{ "VGJ0115E",    "{0} kann keine Zeichenfolge zugeordnet werden. Die Zeichenfolge war " + 
					     "{1}. Dies ist ein interner Fehler." },
	{ "VGJ0116E",    "{0} kann keine Zeichenfolge zugeordnet werden. Die Nummer war " + 
					     "{1}. Dies ist ein interner Fehler." },
	{ "VGJ0117E",    "{0} kann nicht in einen langen Datentyp umgewandelt werden." },
	{ "VGJ0118E",    "{0} kann nicht in eine VGJBigNumber umgewandelt werden." },

	{ "VGJ0160E",    "Mathematische Funktion {0} fehlgeschlagen mit Fehlercode 8 (Domänenfehler). Ein Argument " +
					      "der Funktion ist ungültig." },
	{ "VGJ0161E",    "Mathematische Funktion {0} fehlgeschlagen mit Fehlercode 8 (Domänenfehler). Das Argument " +
					      "muß zwischen -1 und 1 liegen." },
	{ "VGJ0162E",    "Mathematische Funktion EZEATAN2 fehlgeschlagen mit Fehlercode 8 (Domänenfehler). " +
					      "Beide Argumente dürfen nicht Null sein." },
	{ "VGJ0163E",    "Mathematische Funktion {0} fehlgeschlagen mit Fehlercode 8 (Domänenfehler). " +
					      "Das zweite Argument darf nicht Null sein." },
	{ "VGJ0164E",    "Mathematische Funktion {0} fehlgeschlagen mit Fehlercode 8 (Domänenfehler). " +
					      "Das Argument muß größer als Null sein." },
	{ "VGJ0165E",    "Mathematische Funktion EZEPOW fehlgeschlagen mit Fehlercode 8 (Domänenfehler). " +                     
						  "Wenn das erste Argument Null ist, muß das zweite größer als Null sein." },
	{ "VGJ0166E",    "Mathematische Funktion EZEPOW fehlgeschlagen mit Fehlercode 8 (Domänenfehler). " +
					      "Wenn das erste Argument kleiner als Null ist, muß das zweite eine ganze Zahl sein." },
	{ "VGJ0167E",    "Mathematische Funktion EZESQRT fehlgeschlagen mit Fehlercode 8 (Domänenfehler). " +
					      "Das Argument muß größer-gleich Null sein." },
	{ "VGJ0168E",    "Mathematische Funktion {0} fehlgeschlagen mit Fehlercode 12 (Bereichsfehler)." },

	{ "VGJ0200E",    "Zeichenfolgenfunktion {0} fehlgeschlagen mit Fehlercode 8. Der Index muß einen " +
					      "Wert zwischen 1 und der Länge der Zeichenfolge haben." },
	{ "VGJ0201E",    "Zeichenfolgenfunktion {0} fehlgeschlagen mit Fehlercode 12. Die Länge muß größer als " +
					      "Null sein." },
	{ "VGJ0202E",    "Zeichenfolgenfunktion EZESNULT fehlgeschlagen mit Fehlercode 16. Das letzte Byte " +
					      "der Zielzeichenfolge muß ein Leer- oder Nullzeichen sein." },
	{ "VGJ0203E",    "Zeichenfolgenfunktion {0} fehlgeschlagen mit Fehlercode 20. Der Index " +
					      "einer DBCS- oder UNICODE-Unterzeichenfolge muß ungerade sein, so daß er " +
						  "das erste Byte eines Zeichens identifiziert." },
	{ "VGJ0204E",    "Zeichenfolgenfunktion {0} fehlgeschlagen mit Fehlercode 24. Die Länge einer " +
					      "DBCS- oder UNICODE-Unterzeichenfolge muß gerade sein, so daß sie sich " +
						  "auf eine ganze Zahl von Zeichen bezieht." },
	{ "VGJ0215E",    "An {0} wurde die nicht-numerische Zeichenfolge {1} übergeben. Jedes " +
                                               "Zeichen in dem Teil der Zeichenfolge, der durch das Längenargument " +
					      "definiert ist, muß numerisch sein." },
	{ "VGJ0216E",    "{0} ist für {1} keine gültige Datumsmaske." },

	{ "VGJ0250E",    "Element {0} konnte nicht aus dem Behälterteil {1} abgerufen werden. Ein " +
					     "interner Fehler trat auf." },

	{ "VGJ0300E",    "Tabellendatei für Tabelle {0} wurde nicht geladen. Grund: " +
					     "Datei {1} oder {2} nicht gefunden. Keine der benannten Dateien wurde in " +
						 "einer der Ressourcenpositionen gefunden." },
	{ "VGJ0301E",    "Tabellendatei {0} für Tabelle {1} wurde nicht geladen. Grund: " +
					     "Beim Lesen der Tabellenüberschrift wurde eine falsche Bytezahl zurückgegeben. " +
						 "Die Tabellendatei ist beschädigt. Generieren Sie die Tabelle mit " +
						 "VisualAge Generator Developer for Java neu." },
	{ "VGJ0302E",    "Tabellendatei {0} für Tabelle {1} wurde nicht geladen. Grund: Ein " +
					     "unerwarteter Dateitypanzeiger wurde beim Prüfen der Tabellenüberschrift gefunden. " +
						 "Die Tabellendatei ist beschädigt. Generieren Sie die Tabelle mit " +
						 "VisualAge Generator Developer for Java neu." },
	{ "VGJ0303E",    "Tabellendatei {0} für Tabelle {1} wurde nicht geladen. Grund: Beim Lesen " +
						 "oder Schließen trat ein interner E/A-Fehler auf. Die Tabellendatei ist " +
						 "beschädigt. Generieren Sie die Tabelle mit VisualAge Generator Developer " +
						 "for Java neu." },
	{ "VGJ0304E",    "Tabellendatei {0} für Tabelle {1} wurde nicht geladen. Grund: Beim Lesen " +
						 "der Tabellendaten wurde eine falsche Bytezahl zurückgegeben. Die Tabellendatei " +
						 "ist beschädigt. Wenn die Spaltendefinition nicht geändert wurde, " +
						 "generieren Sie die Tabelle mit VisualAge Generator Developer for Java neu." },
	{ "VGJ0305E",    "Tabellendatei {0} für Tabelle {1} wurde nicht geladen. Grund: Die in der " +
						 "Tabellendatei für Element {2} enthaltenen Daten haben nicht das korrekte " +
						 "Format. Der entsprechende Datenformatfehler ist: {3} Die Tabellendatei ist " +
						 "beschädigt. Wenn die Spaltendefinition nicht geändert wurde, generieren Sie " +
						 "die Tabelle mit VisualAge Generator Developer for Java neu." }, 
	{ "VGJ0306E",    "Tabellendatei {0} für Tabelle {1} wurde nicht geladen. Grund: Die Daten " +
						 "der Tabellendatei beziehen sich auf einen anderen Tabellentyp als Tabelle {1}. " +
						 "Die Tabellendatei ist beschädigt. Wenn der Tabellentyp nicht geändert wurde, " +
						 "generieren Sie die Tabelle mit VisualAge Generator Developer for Java neu." }, 
	{ "VGJ0307E",    "Tabellendatei {0} für Tabelle {1} wurde nicht geladen. Grund: Tabellendatei " +
						 "{0} ist eine VisualAge Generator C++-Tabellendatei und liegt nicht im " +
						 "Big-Endian-Format vor. Von VisualAge Generator C++ Generator erzeugte " +
						 "Tabellendateien können nur mit VisualAge Generator Java Runtime Services " +
						 "verwendet werden, wenn die Byte-Reihenfolgenroutine (Byteanordnung) für " +
						 "die Codierung numerischer Daten innerhalb der Tabelle Big-Endian ist. " +
						 "Generieren Sie die Tabelle im Big-Endian-Format neu oder als Java-plattformunabhängige " +
						 "Tabelle." }, 
	{ "VGJ0308E",    "Tabellendatei {0} für Tabelle {1} wurde nicht geladen. Grund: Tabellendatei " +
						 "{0} ist eine VisualAge Generator C++-Tabellendatei und die Zeichencodierung " +
						 "in der Tabelle ({2}) wird vom Laufzeitsystem nicht unterstützt. Vom VisualAge " +
						 "Generator C++ Generator erzeugte Tabellendateien können nur dann mit VisualAge " +
						 "Generator Java Runtime Services verwendet werden, wenn die Art der " +
						 "Zeichencodierung innerhalb der Tabelle der Codierung entspricht, die vom " +
						 "Laufzeitsystem verwendet wird. Generieren Sie die Tabelle {1} mit der korrekten " +
						 "Zeichencodierung oder als Java-plattformumabhängige Tabelle neu." }, 

	{ "VGJ0315E",    "Für Tabelle {0} wurde beim Entladen kein gemeinsam benutzter Tabelleneintrag " +
					     "gefunden. Ein interner Fehler trat auf." },

	{ "VGJ0320E",    "Fehler beim Ausführen einer Editierroutine mit Tabelle {0}, als " +
					     "Tabellenspalte {1} und {2} verglichen wurden. Die Typen von Tabellenspalte " +
						 "und Feld erlauben keinen gültigen Vergleich." },

	{ "VGJ0330E",    "Nachricht mit ID {0} in der Nachrichtentabelle {1} nicht gefunden. Eine " +
					     "Nachricht mit dieser ID existiert nicht in Nachrichtentabelle." },

	{ "VGJ0350E",    "Fehler bei CALL zu Programm {0}. Der Fehlercode war {1}." },

	{ "VGJ0351E",    "EZECOMIT schlug fehl: {0}" },
	{ "VGJ0352E",    "EZEROLLB schlug fehl: {0}" },

	{ "VGJ0400E",    "Der ungültige Parameterindex {0} wurde für Funktion {1} verwendet. " +
					     "Dies ist ein interner Fehler." },
	{ "VGJ0401E",    "Ein ungültiger Parameterdeskriptor wurde für Funktion {0}, Parameter {1}, " +
					     "entdeckt. Dies ist ein interner Fehler." },
	{ "VGJ0402E",    "Der Typ des Werts, der für Parameter {0} der Funktion oder des " +
                                               "Programms {1} verwendet wurde, ist ungültig." },
	{ "VGJ0403E",    "Fehler bei der Ausführung von Prozedur {0}. Der " +
  										 "Ausnahmebedingungstext ist {1}." },
	{ "VGJ0416E",    "Fehler bei CALL zu Programm {0}. Der Fehlercode war {1} ({2})." },
    { "VGJ0450E",    "I/O option {0} with I/O object {1} failed due to the following: {2}." },

	{ "VGJ0500E",    "Eingabe erforderlich für Feld {0}." },
	{ "VGJ0502E",    "Eingabe für Feld {0} enthält ungültige numerische Daten." },
	{ "VGJ0503E",    "Eingabe für Feld {0} übersteigt die Zahl der erlaubten signifikanten Ziffern." },
	{ "VGJ0504E",    "Eingabe für Feld {0} liegt nicht im definierten Bereich von {1} und {2}." },
	{ "VGJ0505E",    "Eingabe für Feld {0} enthält nicht die erforderliche Mindestzahl ({1}) an Zeichen." },
	{ "VGJ0506E",    "Eingabe für Feld {0} führte zu einem Gültigkeitsfehler bei einer Tabelle." },
	{ "VGJ0507E",    "Eingabe für Feld {0} führte zu einem Modulusprüffehler." },
	{ "VGJ0508E",    "Eingabe für Feld {0} ist für das Datums- oder Zeitformat {1} nicht gültig." },
	{ "VGJ0509E",    "Für die Host-Umsetzung wurden zu viele Daten für Feld {0} eingegeben." },
	{ "VGJ0510E",    "Eingabe für Feld {0} ist für ein Boolesches Feld nicht gültig." },
	{ "VGJ0511E",    "Benutzernachrichtentabelle ist für Bean {0} nicht definiert." },
	{ "VGJ0512E",    "Eingabe für Feld {0} enthält ungültige hexadezimale Daten." },

	{ "VGJ0600E",    "Verbindung zu Programm {0} konnte nicht hergestellt werden." },
	{ "VGJ0601E",    "Ausnahmebedingung beim Versuch, Eingangspunktprogramm {0} " +
						  "aufzurufen. Ausnahmebedingung: {1}. Nachricht: {2}." },
	{ "VGJ0602E",    "Ausnahmebedingung beim Versuch, Seite {0} aufzurufen." +
						  " Ausnahmebedingung: {1}. Nachricht: {2}." },
	{ "VGJ0603E",    "Bean {0} ist ungültig." },
	{ "VGJ0604E",    "Ausnahmebedingung beim Versuch, Bean {0} zu laden. " +
						  "Ausnahmebedingung: {1}. Nachricht: {2}." },
	{ "VGJ0605E",    "Fehler beim Versuch, den Server {0} aufzurufen. " +
						  "Ausnahmebedingung: {1}. Nachricht: {2}." },	 
	{ "VGJ0606E",    "Fehler im VisualAge Generator Server-Programm {0}. {1}" },	
	{ "VGJ0607E",    "Server, {0}, und Bean, {1}, haben unterschiedliche Versionen." },	
	{ "VGJ0608E",    "Ausnahmebedingung beim Versuch, Daten in Bean {0} zu " +
						  "setzen. Ausnahmebedingung: {1}. Nachricht: {2}." },	
	{ "VGJ0609I",    "Eine Gateway-Sitzung wird für Benutzer {0} gebunden." },	
	{ "VGJ0610I",    "Die Verbindung zu einer Gateway-Sitzung wird für Benutzer {0} gelöst." },	
	{ "VGJ0611E",    "Verbindung zum SessionIDManager kann nicht hergestellt werden." },	
	{ "VGJ0612I",    "Eine Gateway-Sitzung ist mit dem SessionIDManager für Benutzer " +
  											"{0} verbunden." },	
	{ "VGJ0613E",    "Bean-Name fehlt. Vom Server-Programm {0} wurde ein " +
											  "Bean-Namen erwartet." },	
	{ "VGJ0614E",    "Der erforderliche Parameter {0} fehlt in der " +
                                              "GatewayServlet-Konfiguration." },	
	{ "VGJ0700E",    "Fehler beim Verbinden der Datenbank: {0}." },	
	{ "VGJ0701E",    "Vor einer SQL-E/A-Operation wurde keine Datenbankverbindung hergestellt." },	
	{ "VGJ0702E",    "Fehler beim Ausführen einer SQL-E/A-Operation, {0}. {1}." },
	{ "VGJ0703E",    "Fehler beim Setup einer SQL-E/A-Operation, {0}. {1}." },
	{ "VGJ0704E",    "Datenbank {0} wurde gefunden. Trennen nicht möglich." },	
	{ "VGJ0705E",    "Fehler beim Trennen der Datenbank: {0}. {1}." },	
	{ "VGJ0706E",    "Angeben der Verbindung zu Datenbank {0} nicht möglich." },	
	{ "VGJ0707E",    "Bei {0} trat ein SQL-E/A-Folgefehler auf." },
	{ "VGJ0750E",    "The I/O driver for file {0} could not be created due to the following: {1}" },
    { "VGJ0751E",    "The filetype property for file {0} could not be found in the specified " +
                                "resource associations. The filetype property is required for all files."},
	{ "VGJ0752E",	 "An invalid filetype {0} was specified for file {1} in the designated resource " +
                                "associations. The filetype specified is not valid for the record organization " +
                                "in the target environment ."}, 
	{ "VGJ0753E",	 "Filetype {0} cannot be used for variable length serial record {1}. The filetype " +
                                "specified cannot be used for variable length serial records ."},  	

  // 		Special messages.
  { "VGJ9900E",	 "Ein Fehler ist aufgetreten. Der Fehler ist {0}. Seine Beschreibung konnte nicht geladen werden."},
  { "VGJ9901E",	 "Ein Fehler ist aufgetreten. Der Fehler ist {0}. Der Nachrichtentext für {0} " +
						 "konnte in der Nachrichtenklassendatei {1} nicht gefunden werden. Der " +
						 "Nachrichtentext für VGJ0002E konnte ebenfalls nicht gefunden werden." }
  
  										
 
  

  };
	
     /**
      * Returns the message text.
      * @return array with message text.
      **/
    	public Object[][] getContents(){
    		// ListResourceBundle declares this method protected, and here it is widened to public,
    		// which Java allows when overriding. Every call returns the same static array rather
    		// than building a new one. ListResourceBundle reads the array when it first builds its
    		// lookup map and afterwards answers lookups from that map.
    		return contents;
    	}
}
