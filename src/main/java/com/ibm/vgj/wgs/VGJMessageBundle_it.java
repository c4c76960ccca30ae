/*
 * Supplies the Italian texts for the runtime's numbered messages as a
 * java.util.ListResourceBundle. The texts are keyed by message ID. A caller such as
 * ResourceBundle.getBundle asks for this bundle's base name with an Italian locale, and the
 * standard lookup picks this class by its _it suffix. ListResourceBundle then calls getContents
 * once, builds its key-to-text map from the returned rows and answers every later getString or
 * getObject call from that map. Keys missing here are looked up in the parent bundle that the
 * standard lookup chain attaches. The texts are patterns with numbered placeholders that the
 * caller fills in when it formats the message.
 */
package com.ibm.vgj.wgs;

/**
 * Subclasses ListResourceBundle so the only thing it must provide is getContents; key lookup,
 * caching and parent fallback come from the library class. There is no constructor because
 * ResourceBundle.getBundle instantiates the class through its public no-argument default
 * constructor.
 */
public class VGJMessageBundle_it extends java.util.ListResourceBundle
{
  /**
   * Compile-time String constant. Because it is static final and initialised with a literal, any
   * class that reads it gets the value copied in when that class is compiled, not when this class
   * is loaded.
   */
  public static final String COPYRIGHT = "(C) Copyright Example Software 1999, 2000";
  /**
   * Also a compile-time constant, so referencing classes embed this literal. Nothing in the shown
   * code compares it with anything, so its value has no effect on how the messages are looked up.
   */
  public static final String VERSION = "4.5";
  /**
   * Each row is a two-element pair: the message ID string as key and the pattern text as value.
   * ListResourceBundle throws NullPointerException while building its map if either element of a
   * row is null. If two rows shared a key, the later row would replace the earlier one in the map.
   * Texts split over several literals joined with + are constant expressions, so they are folded
   * into one string at compile time. Each continuation starts with a space so that the sentences
   * do not run together. Accented letters are written as Unicode escapes, so the source file
   * itself holds only ASCII characters.
   */
  static final Object[][] contents =
  {
    { "VGJ0001E", "Valore massimo in eccedenza da {0}." },
    { "VGJ0002E",
      "Si \u00e8 verificato l''errore {0}." +
      " Il testo del messaggio per questo errore non \u00e8 stato trovato nel file di messaggi {1}." +
      " Il file di messaggi potrebbe essere danneggiato o potrebbe derivare da un rilascio precedente di VisualAge Generator Java Runtime Services." },
    { "VGJ0003E", "Si \u00e8 verificato un errore interno nell''ubicazione {0}." },
    { "VGJ0004I", "L''errore si \u00e8 verificato in {0}, funzione {1}." },
    { "VGJ0005I", "L''errore si \u00e8 verificato in {0}." },
    { "VGJ0006E", "Si \u00e8 verificato un errore durante l''opzione I/O della funzione." },
    { "VGJ0050E", "Si \u00e8 verificata una eccezione durante il caricamento del programma {0}." +
                  " Eccezione: {1}. Messaggio: {2}" },
    { "VGJ0051E", "Il programma {0} non \u00e8 una transazione web." },
    { "VGJ0052E", "Il record Interfaccia utente {0} contiene troppi dati da inviare al servlet gateway." },
    { "VGJ0053E", "Si \u00e8 verificato un errore durante la comunicazione con il servlet gateway." +
                  " Eccezione: {0} Messaggio: {1}" },
    { "VGJ0054E", "Il programma non ha potuto verificare i dati del servlet gateway." +
                  " L''identificativo dati \u00e8: {0}." },
    { "VGJ0055E", "Si \u00e8 verificato un errore su un CALL al programma {0}." +
                  " Il codice dell''errore era {1} ({2})." },
    { "VGJ0056E", "Il programma richiamato {0} prevedeva {1} parametri ma ne sono stati trasmessi {2}." },
    { "VGJ0057E", "Si \u00e8 verificata un''eccezione durante la trasmissione di parametri al programma richiamato {0}." +
                  " Eccezione: {1} Messaggio: {2}" },
    { "VGJ0058E", "Il file delle propriet\u00e0 {0} non pu\u00f2 essere caricato." },
    { "VGJ0060E", "CREATX per la classe {0} non riuscito. L''eccezione \u00e8 {1}." },
    { "VGJ0061E", "The web transaction was given first UI record {0}, but it was defined with first UI record {1}." },
    { "VGJ0100E", "I dati di {0} non sono in formato {1}." +
                  " Un altro dato potrebbe essere stato sovrascritto." },
    { "VGJ0105E", "{0} non \u00e8 un indice valido per {1}." },
    { "VGJ0106E", "Eccedenza utente nella memorizzazione di {0} in {1}." },
    { "VGJ0108E", "Alla voce HEX {0} \u00e8 stato assegnato un valore non esadecimale: {1}." },
    { "VGJ0109E", "Alla voce HEX {0} \u00e8 stato assegnato un valore non esadecimale da {1}: {2}." },
    { "VGJ0110E", "La voce HEX {0} \u00e8 stata confrontata al valore non esadecimale: {1}." },
    { "VGJ0111E", "La voce HEX {0} \u00e8 stata confrontata al valore non esadecimale da {1}: {2}." },
    { "VGJ0112E", "Alla voce NUM {0} \u00e8 stato assegnato un valore non numerico: {1}." },
    { "VGJ0113E", "Alla voce NUM {0} \u00e8 stato assegnato un valore non numerico da {1}: {2}." },
    { "VGJ0114E", "Il valore dell''elemento {0} ({1}) non \u00e8 valido come indice." },
    { "VGJ0115E", "Non \u00e8 possibile assegnare una stringa a {0}." +
                  " Stringa: {1}." +
                  " Errore interno." },
    { "VGJ0116E", "Non \u00e8 possibile assegnare un numero a {0}." +
                  " Il numero \u00e8 {1}." +
                  " Errore interno." },
    { "VGJ0117E", "{0} non pu\u00f2 essere convertito in un long." },
    { "VGJ0118E", "{0} non pu\u00f2 essere convertito in un VGJBigNumber." },
    { "VGJ0160E", "La funzione matematica {0} non \u00e8 riuscita con codice di errore 8 (errore di dominio)." +
                  " Un argomento per la funzione non \u00e8 valido." },
    { "VGJ0161E", "La funzione matematica {0} non \u00e8 riuscita con codice di errore 8 (errore di dominio)." +
                  " L''argomento deve essere compreso tra -1 e 1." },
    { "VGJ0162E", "La funzione matematica EZEATAN2 non \u00e8 riuscita con codice di errore 8 (errore di dominio)." +
                  " Gli argomenti non possono avere entrambi valore zero." },
    { "VGJ0163E", "La funzione matematica {0} non \u00e8 riuscita con codice di errore 8 (errore di dominio)." +
                  " Il secondo argomento non deve essere zero." },
    { "VGJ0164E", "La funzione matematica {0} non \u00e8 riuscita con codice di errore 8 (errore di dominio)." +
                  " L''argomento deve essere maggiore di zero." },
    { "VGJ0165E", "La funzione matematica EZEPOW non \u00e8 riuscita con codice di errore 8 (errore di dominio)." +
                  " Se il primo argomento \u00e8 zero, il secondo deve essere maggiore di zero." },
    { "VGJ0166E", "La funzione matematica EZEPOW non \u00e8 riuscita con codice di errore 8 (errore di dominio)." +
                  " Se il primo argomento \u00e8 minore di zero, il secondo deve essere maggiore un intero." },
    { "VGJ0167E", "La funzione matematica EZESQRT non \u00e8 riuscita con codice di errore 8 (errore di dominio)." +
                  " L''argomento deve essere maggiore o uguale a zero." },
    { "VGJ0168E", "La funzione matematica {0} non \u00e8 riuscita con codice di errore 12 (errore di intervallo)." },
    { "VGJ0200E", "La funzione di stringa {0} non \u00e8 riuscita con codice di errore 8." +
                  " L''indice deve essere compreso tra 1 e la lunghezza della stringa." },
    { "VGJ0201E", "La funzione di stringa {0} non \u00e8 riuscita con codice di errore 12." +
                  " La lunghezza deve essere maggiore di zero." },
    { "VGJ0202E", "La funzione di stringa EZESNULT non \u00e8 riuscita con codice di errore 16." +
                  " L''ultimo byte della stringa di destinazione deve essere uno spazio in bianco o un carattere null." },
    { "VGJ0203E", "La funzione di stringa {0} non \u00e8 riuscita con codice di errore 20." +
                  " L''indice di una sottostringa DBCS o UNICODE deve essere dispari per poter identificare il primo byte di un carattere." },
    { "VGJ0204E", "La funzione di stringa {0} non \u00e8 riuscita con codice di errore 24." +
                  " La lunghezza di una sottostringa DBCS o UNICODE deve essere pari per poter fare riferimento ad un numero intero di caratteri." },
    { "VGJ0215E", "{0} ha trasmesso la stringa non numerica {1}." +
                  " Ogni carattere nella porzione della stringa definita mediante l''argomento length deve essere numerico." },
    { "VGJ0216E", "{0} non \u00e8 una maschera di dati valida per {1}." },
    { "VGJ0250E", "Impossibile richiamare la voce {0} dal contenitore delle voci {1}. E'' stato rilevato un errore interno." },
    { "VGJ0300E", "Il file di tabelle per la tabella {0} non pu\u00f2 essere caricato per il seguente motivo:" +
                  " Impossibile trovare un file denominato {1} o {2}." +
                  " Impossibile trovare i file denominati nelle ubicazioni di risorse." },
    { "VGJ0301E", "Il file di tabelle {0} per la tabella {1} non pu\u00f2 essere caricato a causa del seguente motivo:" +
                  " E'' stato restituito un numero di byte errato durante l''operazione di lettura dell''intestazione della tabella." +
                  " Il file di tabelle risulta danneggiato." +
                  " Creare nuovamente la tabella utilizzando VisualAge Generator Developer per Java." },
    { "VGJ0302E", "Il file di tabelle {0} per la tabella {1} non pu\u00f2 essere caricato a causa del seguente motivo:" +
                  " Rilevato numero inatteso durante la verifica dell''intestazione di tabella." +
                  " Il file di tabelle risulta danneggiato." +
                  " Creare nuovamente la tabella utilizzando VisualAge Generator Developer per Java." },
    { "VGJ0303E", "Il file di tabelle {0} per la tabella {1} non pu\u00f2 essere caricato a causa del seguente motivo:" +
                  " Si \u00e8 verificato un errore di I/E interno durante un''operazione di lettura o chiusura." +
                  " Il file di tabelle risulta danneggiato." +
                  " Creare nuovamente la tabella utilizzando VisualAge Generator Developer per Java." },
    { "VGJ0304E", "Il file di tabelle {0} per la tabella {1} non pu\u00f2 essere caricato a causa del seguente motivo:" +
                  " E'' stato restituito un numero di byte errato durante l''operazione di lettura dei dati della tabella." +
                  " Il file di tabelle risulta danneggiato." +
                  " Se la definizione di colonna non \u00e8 stata modificata, creare di nuovo la tabella utilizzando VisualAge Generator Developer per Java" },
    { "VGJ0305E", "Il file di tabelle {0} per la tabella {1} non pu\u00f2 essere caricato a causa del seguente motivo:" +
                  " Il formato dei dati contenuti nel file di tabelle per la voce {2} non \u00e8 corretto." +
                  " L''errore relativo al formato dei dati \u00e8: {3}" +
                  " Il file di tabelle risulta danneggiato." +
                  " Se la definizione di colonna non \u00e8 stata modificata, creare di nuovo la tabella utilizzando VisualAge Generator Developer per Java" },
    { "VGJ0306E", "Il file di tabelle {0} per la tabella {1} non pu\u00f2 essere caricato a causa del seguente motivo:" +
                  " I dati del file di tabelle fanno riferimento ad un tipo di tabella diverso da {1}." +
                  " Il file di tabelle risulta danneggiato." +
                  " Se il tipo di tabella non \u00e8 stato modificato, creare di nuovo la tabella utilizzando VisualAge Generator Developer per Java" },
    { "VGJ0307E", "Il file di tabelle {0} per la tabella {1} non pu\u00f2 essere caricato a causa del seguente motivo:" +
                  " Il file di tabelle {0} \u00e8 un file di tabelle VisualAge Generator C++ e non \u00e8 in formato big-endian." +
                  " I file di tabelle generati da VisualAge Generator C++ possono essere utilizzati esclusivamente con" +
                  " VisualAge Generator Java Runtime Services se l''ordinamento byte utilizzato per codificare i dati numerici nella tabella \u00e8 big-endian." +
                  " Rigenerare la tabella in formato big-endian o come tabella Java indipendente da piattaforma." },
    { "VGJ0308E", "Il file di tabelle {0} per la tabella {1} non pu\u00f2 essere caricato per il seguente motivo:" +
                  " Il file di tabelle {0} \u00e8 un file di tabelle VisualAge Generator C++ e la codifica di caratteri utilizzata nella tabella ({2})," +
                  " non \u00e8 supportata sul sistema run-time." +
                  " I file di tabelle generati da VisualAge Generator C++ possono essere utilizzati esclusivamente con" +
                  " VisualAge Generator Java Runtime Services se il tipo di codifica dei caratteri utilizzato per i dati \u00e8 lo stesso utilizzato dal sistema run-time." +
                  " Rigenerare la tabella utilizzando la codifica di caratteri corretta oppure come tabella Java indipendente da piattaforma." },
    { "VGJ0315E", "Impossibile trovare una voce di tabella condivisa per la tabella {0} durante l''operazione di scaricamento. E'' stato rilevato un errore interno." },
    { "VGJ0320E", "Una routine di editazione della tabella {0} non ha avuto esito positivo durante il confronto tra la colonna di tabella {1} ed il campo {2}." +
                  " I tipi della colonna di tabella e del campo non sono validi per l''operazione di confronto." },
    { "VGJ0330E", "Impossibile trovare un messaggio con ID {0} nella tabella di messaggi {1}." +
                  " Un messaggio con questo ID non esiste nella tabella di messaggi." },
    { "VGJ0350E", "Si \u00e8 verificato un errore su un CALL per il programma {0}." +
                  " Il codice di errore \u00e8 stato {1}." },
    { "VGJ0351E", "EZECOMIT non riuscito: {0}" },
    { "VGJ0352E", "EZEROLLB non riuscito: {0}" },
    { "VGJ0400E", "Un indice di parametro non valido, {0}, \u00e8 stato utilizzato per la funzione {1}." +
                  " Errore interno." },
    { "VGJ0401E", "E'' stato rilevato un parametro descrittore non valido per la funzione {0}, parametro {1}." +
                  " Errore interno." },
    { "VGJ0402E", "Il tipo di valore utilizzato per il parametro {0} della funzione o del programma {1} non \u00e8 valido." },
    { "VGJ0403E", "Si \u00e8 verificato un errore durante l''esecuzione dello script {0}." +
                  " Il testo d''eccezione \u00e8 {1}." },
    { "VGJ0416E", "Si \u00e8 verificato un errore su un CALL al programma {0}." +
                  " Il codice dell''errore era {1} ({2})." },
    { "VGJ0450E", "I/O option {0} with I/O object {1} failed due to the following: {2}." },
    { "VGJ0500E", "E'' richiesta l''immissione per il campo {0}." },
    { "VGJ0502E", "L''immissione per il campo {0} contiene dati numerici non validi." },
    { "VGJ0503E", "I dati per il campo {0} eccedono il numero di cifre significative permesso." },
    { "VGJ0504E", "L''immissione per il campo {0} non \u00e8 valida per il range definito da {1} e {2}." },
    { "VGJ0505E", "L''immissione per il campo {0} non contiene il minimo dei caratteri richiesti - {1}." },
    { "VGJ0506E", "L''immissione per il campo {0} ha causato un errore di validit\u00e0 della tabella." },
    { "VGJ0507E", "L''immissione per il campo {0} ha causato un errore di controllo modulo." },
    { "VGJ0508E", "L''immissione per il campo {0} non \u00e8 valida per formato tempo o data, {1}." },
    { "VGJ0509E", "Dati in eccesso per il campo {0} immessi per la conversione host." },
    { "VGJ0510E", "L''immissione per il campo {0} non \u00e8 valida per un campo date." },
    { "VGJ0511E", "La tabella dei messaggi utente non \u00e8 definita per il bean, {0}." },
    { "VGJ0512E", "L''immissione per il campo {0} contiene dati esadecimali non validi." },
    { "VGJ0600E", "Impossibile ottenere il collegamento per il programma, {0}." },
    { "VGJ0601E", "Si \u00e8 verificata una eccezione durante il tentativo di richiamare il" +
                  " programma del punto di immissione, {0}." +
                  " Eccezione: {1}. Messaggio: {2}." },
    { "VGJ0602E", "Si \u00e8 verificata una eccezione durante il tentativo di richiamo di una pagina, {0}." +
                  " Eccezione: {1}. Messaggio: {2}." },
    { "VGJ0603E", "Il bean, {0}, non \u00e8 valido." },
    { "VGJ0604E", "Si \u00e8 verificata una eccezione durante il tentativo di caricare il bean, {0}. Eccezione: {1}. Messaggio: {2}." },
    { "VGJ0605E", "E'' stato rilevato un errore durante la connessione al server, {0}. Eccezione: {1}. Messaggio: {2}." },
    { "VGJ0606E", "E'' stato rilevato un errore nel programma del server VisualAge Generator, {0}. {1}" },
    { "VGJ0607E", "Si \u00e8 verificata una discordanza di versione tra il server, {0}, e il bean, {1}." },
    { "VGJ0608E", "Si \u00e8 verificato un errore durante il tentativo di impostazione dei dati nel bean, {0}." +
                  " Eccezione: {1}. Messaggio: {2}." },
    { "VGJ0609I", "E'' stata limitata una sessione di ingresso per l''utente, {0}." },
    { "VGJ0610I", "Non \u00e8 stata limitata alcuna sessione di ingresso per l''utente, {0}." },
    { "VGJ0611E", "Impossibile stabilire una connessione con il SessionIDManager." },
    { "VGJ0612I", "E'' stata collegata una sessione di ingresso SessionIDManager per l''utente, {0}." },
    { "VGJ0613E", "Il nome bean non \u00e8 presente." +
                  " Il programma del server si aspetta un nome bean, {0}." },
    { "VGJ0614E", "Dalla configurazione GatewayServlet manca un parametro obbligatorio, {0}." },
    { "VGJ0700E", "Si \u00e8 verificato un errore durante il collegamento al database: {0}." },
    { "VGJ0701E", "Non esiste alcun collegamento al database stabilito prima di un''opzione I/O SQL." },
    { "VGJ0702E", "Si \u00e8 verificato un errore durante l''opzione I/O SQL, {0}. {1}." },
    { "VGJ0703E", "Si \u00e8 verificato un errore durante l''impostazione dell''opzione I/O SQL, {0}. {1}." },
    { "VGJ0704E", "Impossibile localizzare il database, {0}, per lo scollegamento." },
    { "VGJ0705E", "Si \u00e8 verificato un errore durante lo scollegamento del database {0}. {1}." },
    { "VGJ0706E", "Impossibile impostare un collegamento al database {0}." },
    { "VGJ0707E", "Si \u00e8 verificato un errore di sequenza I/O SQL su {0}." },
    { "VGJ0750E", "The I/O driver for file {0} could not be created due to the following: {1}" },
    { "VGJ0751E", "The filetype property for file {0} could not be found in the specified resource associations." +
                  " The filetype property is required for all files." },
    { "VGJ0752E", "An invalid filetype {0} was specified for file {1} in the designated resource associations."+
                  " The filetype specified is not valid for the record organization in the target environment ." },
    { "VGJ0753E", "Filetype {0} cannot be used for variable length serial record {1}."+
                  " The filetype specified cannot be used for variable length serial records ." },
    { "VGJ9900E", "Si \u00e8 verificato un errore. Il tipo di errore \u00e8 {0}. Impossibile caricare la descrizione." },
    { "VGJ9901E", "Si \u00e8 verificato un errore. Il tipo di errore \u00e8 {0}." +
                  " Il testo del messaggio per {0} non \u00e8 stato trovato nel file di classe dei messaggi {1}." +
                  " Anche il testo del messaggio per VGJ0002E non \u00e8 stato trovato." }
  };
  /**
   * ListResourceBundle calls this the first time any key is looked up through this bundle
   * instance, and it keeps the map it builds from the result. Later lookups therefore do not come
   * back here.
   */
  public Object[][] getContents()
  {
    // Returns the static table itself, not a copy, so every instance of this bundle reads the same
    // shared rows.
    return contents;
  }
}
