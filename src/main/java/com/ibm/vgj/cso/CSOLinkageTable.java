/*
 * Loads a table of subroutine-call settings keyed by application name, either from a Properties
 * set or by scanning a text file of :calllink entries, and returns CSOCallOptions for a name. For
 * text input a Scanner turns the whole file into a list of Tokens, and a Parser walks that list,
 * building one CSOCallOptions per entry and storing it in _cache. Entry names ending in '*' are
 * also recorded as prefixes in _wildcards. For Properties input, entries are built on demand by
 * findInProperties from cso.application and cso.serverLinkage keys. getCallOptions reads _cache
 * first, then tries the longest matching wildcard prefix, then the properties, and caches any hit
 * under the requested name.
 */
package com.ibm.vgj.cso;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/** This class represents a linkage table.  A linkage table provides the
 *  information necessary for a VisualGen application program to make
 *  a subroutine call.
 */
public class CSOLinkageTable 
{
  /**
   * Source for on-demand lookups; it stays null for tables read from a :calllink file, so
   * getCallOptions never consults properties for them.
   */
  private Properties _properties= null;
  /**
   * Maps an application name to its CSOCallOptions. Wildcard entries are held under their prefix
   * plus '*', such as PAY*, and names matched through a wildcard are added under their full name.
   */
  private Hashtable  _cache     = new Hashtable();
  /**
   * Wildcard prefixes with the '*' removed, such as PAY for PAY*; null until a constructor or
   * parse sets it, which getCallOptions checks before use.
   */
  private String[]   _wildcards = null;

  //------------ Fixed tokens
  static final int START            =  0;
  /**
   * CALLLINK opens each entry in the token list and DOT closes it; START and END bracket the whole
   * list.
   */
  static final int CALLLINK         =  1;
  static final int DOT              =  2;
  //------------ Linkage tokens
  static final int APPLNAME         =  3;
  /**
   * Keyword ids, kept as Token.type alongside the text after '='; scanKey maps each spelled
   * keyword to one of these, or to -1.
   */
  static final int BITMODE          =  4;
  static final int LIBRARY          =  5;
  static final int LINKTYPE         =  6;
  static final int EXTERNALNAME     =  7;
  static final int PARMFORM         =  8;
  static final int REMOTECOMTYPE    =  9;
  static final int REMOTEAPPTYPE    = 10;
  static final int CONTABLE         = 11;
  static final int LOCATION         = 12;
  static final int SERVERID         = 13;
  static final int LUWCONTROL       = 14;
  static final int REMOTEBIND       = 15;
  static final int BINFORM          = 16;
  static final int PACKAGE          = 17;
  /**
   * Produced by the providerURL keyword, not by a keyword spelled NAMESERVER.
   */
  static final int NAMESERVER       = 18;
  static final int CTGLOCATION      = 19;
  static final int CTGPORT          = 20;

  /**
   * Appended once the input is exhausted; parse stops on it.
   */
  static final int END              =255;

  //-----------------------------------------------------------------------
  //
  // Tokenizer
  //
  //-----------------------------------------------------------------------
  private class Scanner
  {
    /**
     * Holds the whole input, read up front; it starts empty so that the first read in scan can
     * grow it by copying.
     */
    char[]  cbuf = new char[0];
    /**
     * Always indexes the character after the one held in peek, since every load does peek =
     * cbuf[position++].
     */
    int     position;    // position index in character buffer
    int     eof;         // offset to end of character buffer
    char    peek;        // next character in buffer

    /**
     * Filled by scan in input order, from START to END, and read by Parser through an Enumeration.
     */
    Vector  tokens;

    //---------------------------------------------------------------------
    // Peek at next character
    //---------------------------------------------------------------------
    char peek()
      throws EOFException
    { 
      // Still succeeds when position equals eof, so the last loaded character can be seen after
      // the final load.
      if (position <= eof)
      {
        return  peek;
      }
      else
        throw new EOFException();
    }

    //---------------------------------------------------------------------
    // Advance character pointer
    //---------------------------------------------------------------------
    char advance()
      throws IOException
    {
      // Returns the held character and loads the next one. Once position reaches eof it throws
      // EOFException, which the scan methods use to end scanning.
      if (position < eof)
      {
        char c = peek;
        peek = cbuf[position++];              
        return c;
      }
      else
        throw new EOFException();
    }

    //---------------------------------------------------------------------
    // Scan the character input file and produce tokens
    //---------------------------------------------------------------------
    void scan(BufferedReader in)
      throws IOException
    {
      // Read input file and convert to character array
      int      bufferSize = 10000;
      int      len        = 0;
      char[]   tmp        = null;
      char[]   readbuf    = new char[bufferSize];
      // Each read appends into a new array one chunk larger. For example, a 25000-character file
      // takes reads of 10000, 10000 and 5000 characters and ends with cbuf of length 25000.
      while ( (len=in.read(readbuf, 0, bufferSize)) != -1) 
      {
        tmp = new char[cbuf.length + len];      // new array big enough
        System.arraycopy(cbuf, 0, tmp, 0, cbuf.length);
        System.arraycopy(readbuf, 0, tmp, cbuf.length, len);
        cbuf = tmp;                       // remap char buffer ptr to bigger buffer
        tmp  = null;              // forget smaller buffer
      }
      eof     = cbuf.length;
      readbuf = null;
      tokens  = new Vector();     // create token vector

      // Scan tokens
      char c;

      // Primes peek with the first character so advance and peek have a current character;
      // position becomes 1.
      peek = cbuf[position++];    // fill 'peek' buffer
      tokens.add(new Token(START, "START"));

      // Every end of input, wherever the nested scan methods hit it, lands in the catch below and
      // closes the token list.
      try
      {

      while(true)
      {
        c = advance();
        switch(c)
        {
          case ':':
            scanCallLink();
            break;
          case '/':
            c = advance();
            switch(c)
            {
              case '*':
                scanComment();
                break;
              default:

            }
        }
      }
      }
      catch (EOFException eofe)
      {
        // cbuf is released after scanning because only the tokens are kept.
        tokens.add(new Token(END, "END"));
        cbuf = null;
      }
    } // scan

    //---------------------------------------------------------------------
    // Scan a ":calllink" entry and its key/value pairs
    //---------------------------------------------------------------------
    void scanCallLink()
         throws IOException
    {
      // Compare keyword: CALLLINK
      if (scanCompare(0, "CALLLINK".toCharArray()) == false)
        return;

      // Reached only when the eight characters after ':' matched CALLLINK in any case, as in
      // :calllink. On a mismatch no token is emitted and scan resumes at the first differing
      // character.
      tokens.add(new Token(CALLLINK, ":calllink"));

      // Reads key=value pairs up to the next ':' or '.' and emits the closing DOT.
      scanKeyValues();

    } // scanCallLink


    //--------------------------------------------------------------------------
    //
    //  Scan comment block
    //
    //--------------------------------------------------------------------------
    void scanComment()
      throws IOException
    {
      char c;

      // The comment ends at the first '*' whose next character is '/'; the advance after the loop
      // consumes that '/'.
      do
      {
        c = advance();
      }
      while (c != '*' || peek() != '/');

      advance();

    } // scanComment


    //--------------------------------------------------------------------------
    //
    //  Scan key/value pairs
    //
    //--------------------------------------------------------------------------
    void scanKeyValues()
      throws IOException
    {
      char    c;
      boolean go;
      int     key;
      String  value;

      do
      {
        // Peeks rather than advances, so a ':' that begins the next entry stays in the buffer for
        // scan to consume.
        c = peek();

        switch(c)
        {
        // Both characters end the entry with a DOT token, and neither is consumed here.
        case ':':  // Start of new calllink
        case '.':  // Done with this calllink
          tokens.add(new Token(DOT, "."));
          return;

        // A '/' not followed by '*' is consumed and otherwise ignored.
        case '/':  // Possible comment
          advance();
          c = peek();
          if (c == '*')
          {
            scanComment();
          }
          break;

        case '\b':
        case  ' ':
        case '\t':
        case '\n':
        case  '\f':
        case '\r':
          advance();
          break;

        // Anything else begins a key. scanKey stops right after the recognised keyword, so the
        // loop below skips any trailing characters up to and including '='. For example, applname
        // = PAYROLL gives key APPLNAME, with the space and '=' skipped.
        default:
          //-------------------------------------------------------------------
          //  KeyValue: 
          //-------------------------------------------------------------------
          key = scanKey();
          // Skip to the '=' following the key
          while( advance() != '=') {}

          // Skip whitespace after '='
          go = true;

          // Leading whitespace of the value is skipped so that scanValue starts at its first
          // character.
          do
          {
            c = peek();

            switch(c)
            {
              case '\b':
              case ' ':
              case '\t':
              case '\n':
              case '\f':
              case '\r':
                advance();
                break;
              default:
                go = false;
            }
          }
          while(go); // While more whitespace to skip, continue

          value = scanValue();

          // An unrecognised key still yields a token, with type -1, which the parser's switch
          // ignores.
          tokens.add(new Token(key, value));
        }                 
      }
      while(true);
    } // scanKeyValues


    //---------------------------------------------------------------------
    // Compare character pattern
    //---------------------------------------------------------------------
    boolean scanCompare(int index, char[] str)
         throws IOException
    {
      char c;
      // Compares str from index onward, upper-casing each input character, since the literals
      // passed in are upper case. Each matched character is consumed; for example, scanCompare(1,
      // "APPLNAME".toCharArray()) checks PPLNAME after scanKey has already taken the A.
      for (int i = index; i < str.length; i++)
      {
        c = peek();

        if (Character.toUpperCase(c) != str[i])
          return false;

        advance();
      }
      return true;

    } // scanCompare

    //--------------------------------------------------------------------------
    //
    //  Scan for keyword beginning with first character.  If a valid keyword
    //  is found, the appropriate integer identifier is returned.  If no
    //  matching keyword is found, -1 is returned.
    //
    //--------------------------------------------------------------------------
    int scanKey()
         throws IOException
    {
      char c;

      // Dispatches on the first character, then on later ones where keywords share a start. Each
      // branch passes scanCompare the index of the first character not yet consumed.
      c = Character.toUpperCase(advance());
      switch(c)
      {
      case 'A':
        if (scanCompare(1, "APPLNAME".toCharArray()))
          return APPLNAME;
        else
          return -1;

      case 'B':
        c = peek();
        if (c == 'i' || c == 'I')
        {
          advance();
          c = Character.toUpperCase(peek());
          switch(c)
          {
          case 'N':
            if (scanCompare(2, "BINFORM".toCharArray()))
              return BINFORM;
            else
              return -1;
          case 'T':
            if (scanCompare(2, "BITMODE".toCharArray()))
              return BITMODE;
            else
              return -1;
          default:
            return -1;
          }
        }
        else
          return -1;

      case 'C':
        c = Character.toUpperCase(peek());
        switch(c)
        {
        case 'O':
          if (scanCompare(1, "CONTABLE".toCharArray()))
            return CONTABLE;
          else
            return -1;

        // CTGLOCATION and CTGPORT need C, T and G consumed before the fourth character decides. A
        // missing G, or a fourth character other than L or P, falls through to the default and
        // returns -1.
        case 'T':
          advance();
          c = Character.toUpperCase(peek());
          if (c == 'G')
          {
            advance();
            c = Character.toUpperCase(peek());
            switch(c)
            {
            case 'L':
              if (scanCompare(3, "CTGLOCATION".toCharArray()))
                return CTGLOCATION;
              else 
                return -1;
            case 'P':
              if (scanCompare(3, "CTGPORT".toCharArray()))
                return CTGPORT;
              else 
                return -1;
            }
          }
        default: 
            return -1;
        }
      case 'E':
        if (scanCompare(1, "EXTERNALNAME".toCharArray()))
          return EXTERNALNAME;
        else 
          return -1;

      case 'L':
        c = Character.toUpperCase(peek());
        switch(c)
        {
        case 'O':
          if (scanCompare(1, "LOCATION".toCharArray()))
            return LOCATION;
          else 
            return -1;

        case 'I':
          advance();
          c = Character.toUpperCase(peek());
          switch(c)
          {
          case 'B':
            if (scanCompare(2, "LIBRARY".toCharArray()))
              return LIBRARY;
            else 
              return -1;
          case 'N':
            if (scanCompare(2, "LINKTYPE".toCharArray()))
              return LINKTYPE;
            else 
              return -1;
          default:
            return -1;
          }
        case 'U':
          if (scanCompare(1, "LUWCONTROL".toCharArray()))
            return LUWCONTROL;
          else 
            return -1;
        default:
            return -1;
       }
    
      case 'P':
        c = Character.toUpperCase(peek());
        switch(c)
        {
        case 'A':
          advance();
          c = Character.toUpperCase(peek());
          switch(c)
          {
          case 'R':
            if (scanCompare(2, "PARMFORM".toCharArray()))
              return PARMFORM;
            else 
              return -1;
          case 'C':
            if (scanCompare(2, "PACKAGE".toCharArray()))
              return PACKAGE;
            else 
              return -1;
          default:
            return -1;
          }
        case 'R':
          if (scanCompare(1, "PROVIDERURL".toCharArray()))
            return NAMESERVER;
          else 
            return -1;

        default:
            return -1;
        }
    
      case 'R':
        // After REMOTE matches, the next character is advanced past, so each later scanCompare
        // starts at index 1 of its remainder, such as COMTYPE from the O.
        if (scanCompare(1, "REMOTE".toCharArray()))
        {
          c = Character.toUpperCase(advance());
          switch(c)
          {
           case 'C':
             if (scanCompare(1, "COMTYPE".toCharArray()))
               return REMOTECOMTYPE;
             else 
                return -1;
           case 'A':
             if (scanCompare(1, "APPTYPE".toCharArray()))
               return REMOTEAPPTYPE;
             else 
                return -1;
           case 'B':
             if (scanCompare(1, "BIND".toCharArray()))
               return REMOTEBIND;
             else 
                return -1;
           default:
                return -1;
          }
        }
        else
           return -1;

      case 'S':
        if (scanCompare(1, "SERVERID".toCharArray()))
          return SERVERID;
        else 
          return -1;

      default:
        return -1;

      } // switch (first char)  
    } // scanKey

    //---------------------------------------------------------------------
    //
    // This function scans a quoted string. The string is read until
    // a special character is reached - such as a space or period.
    //
    //---------------------------------------------------------------------
    String scanValue()
      throws IOException
    {
      StringBuffer buf = new StringBuffer();
      boolean      quoted  = false;

      try
      {
        char c;
        while(true)
        {
          // Unquoted values end at whitespace or '.', while inside quotes those characters are
          // kept. Either quote character toggles quoting and is dropped, so location='a.b c'
          // yields a.b c. An unquoted a.b stops at a, and the '.' then closes the entry.
          c = peek();
          switch(c)
          {
          case '\b':
          case  ' ':
          case '\t':
          case '\n':
          case  '\f':
          case '\r':
          case  '.':
            if (quoted == false)
              return buf.toString();
            else
            {
              buf.append(c);
              advance();
            }
            break;
            
          case '"':
          case '\'':
            quoted = !quoted;
            advance();
            break;

          default: 
            buf.append(c);
            advance();
          }
        } // while
      }
      catch (EOFException eofe)
      {
        // At end of input a partial value is returned, so a final unterminated value is kept; an
        // empty value lets the EOFException end the scan.
        if (buf.length() != 0)
          return buf.toString();
        else 
          throw eofe;
      }
    } // scanValue
  } // class Scanner
  


  

  //-----------------------------------------------------------------------
  //
  // A "token" represents one unit of lexical analysis.  In the case of
  // a linkage table file, a token is a piece of identifier plus an
  // attribute value string.  For example:
  // 
  //   TOKEN          VALUE
  //   APPLNAME       XXX002
  //   LINKTYPE       CALLINTERFACE
  // 
  //-----------------------------------------------------------------------
  private class Token
  {
    /**
     * For keyword tokens, value holds the text after '='; for START, CALLLINK, DOT and END it is
     * only a label. type is one of the constants above or -1.
     */
    String value;
    int    type;

    Token(int type, String value)
    {
      this.type  = type;
      this.value = value;
    }     
  } // class Token





  //-----------------------------------------------------------------------
  //
  // Parser
  //
  //-----------------------------------------------------------------------
  private class Parser
  {
    Enumeration tokens;

    /**
     * Scans the whole input in the constructor, so parse works only on the finished token list;
     * I/O errors are wrapped in CSOException.
     */
    Parser(BufferedReader input)
      throws CSOException
    {
      Scanner scanner = new Scanner();
      try
      {
        scanner.scan(input);
      }
      catch (IOException ioe)
      {
        throw new CSOException(ioe);
      }

      tokens = scanner.tokens.elements();
    }

    /**
     * Walks the tokens once, building one CSOCallOptions per :calllink entry and storing it in
     * _cache under its APPLNAME value; it replaces _wildcards at the end.
     */
    void parse()
    {
      // Loop until EOF
      Token   token  = (Token)tokens.nextElement();
      Vector  wildcards = new Vector();

      // The first token, START, was taken above. Tokens outside an entry, such as a DOT, fall
      // through the switch unused.
      while (token.type != END && tokens.hasMoreElements() )
      {
        token = (Token)tokens.nextElement();

        switch (token.type)
        {
        // The defaults equal what the resolve methods return for TCPIP, SERVER, VG and COMMDATA,
        // so unset attributes behave like those settings.
        case CALLLINK:
          // create defaults
          long protocolType       = 19;    // TCPIP
          long luwControlType     = 1;     // SERVER
          long remoteApplType     = 0;     // VG
          long parmFormType       = 1;     // COMMDATA
          String conversionTable  = null;
          String location         = null;
          String serverId         = null;
          String linkageTableName = null;
          String library          = null;
          String externalname     = null;
          String aPackage         = null;
          String nameServer       = null;
          String linktype         = null;
          String ctgLocation      = null;
          String ctgPort          = null;
          String applname         = null;
      

          // Get assignment values
          while (token.type != DOT && token.type != END)
          {
            // Reads attribute tokens until the entry's DOT or END. A repeated key keeps its last
            // value, and an unrecognised enumerated value becomes -1 rather than the default.
            token = (Token)tokens.nextElement();

            switch (token.type)
            {
            case LUWCONTROL:
              luwControlType = resolveLuwType(token.value);
              break;
            case REMOTECOMTYPE:
              protocolType = resolveProtocol(token.value);
              break;
            case REMOTEAPPTYPE:
              remoteApplType = resolveAppType(token.value);
              break;
            case PARMFORM:
              parmFormType = resolveParmForm(token.value);
              break;
            case CONTABLE:
              conversionTable = token.value;
              break;
            case LOCATION:
              location = token.value;
              break;
            case SERVERID:
              serverId = token.value;
              break;
            case EXTERNALNAME:
              externalname = token.value;
              break;
            case APPLNAME:
              applname = token.value;
              break;
            case LIBRARY:
              library = token.value;
              break;
            case LINKTYPE:
              linktype = token.value;
              break;
            case PACKAGE:
              aPackage = token.value;
              break;
            case NAMESERVER:
              nameServer = token.value;
              break;
            case CTGLOCATION:
              ctgLocation = token.value;
              break;
            case CTGPORT:
              ctgPort = token.value;
              break;
            }
          }

          // Keeps the name server only for SESSIONEJB link types and supplies a default when one
          // is missing.
          nameServer = validateNameServer(nameServer, linktype);

          // In this path linkageTableName stays null, and both arguments after externalname are
          // passed as null.
          CSOCallOptions cod = new CSOCallOptions(protocolType,
                                 luwControlType,
                                 remoteApplType,
                                 parmFormType,
                                 conversionTable,
                                 location,
                                 serverId,
                                 linkageTableName,
                                 library,
                                 externalname,
                                 null, null,
                                 nameServer,
                                 aPackage,
                                 ctgLocation,
                                 ctgPort);

          // An entry without APPLNAME is built and then dropped. An entry named PAY* is cached
          // under PAY*, and its prefix PAY is recorded for wildcard lookup; a later entry with the
          // same name replaces the earlier one in the cache.
          if (applname != null)
          {
            _cache.put(applname, cod);
            if( applname.endsWith("*") )
               wildcards.addElement(applname.substring(0, applname.indexOf("*")));
          }
          break;
        } // switch(token.type)
      } // while
      
      // Replaces any previous wildcard list with only the prefixes from this input.
      _wildcards = new String[wildcards.size()];
      wildcards.copyInto(_wildcards);
    } // parse
  } // class Parser






  /**
   * Construct a CSOLinkageTable instance.
   * 
    */
  public CSOLinkageTable()
  {
  }


  /**
   * Construct a CSOLinkageTable instance.
   * 
   * @param  filename
   */
  public CSOLinkageTable(String filename)
    throws CSOException
  {
    try
    {
      // A name containing .properties after its first character is read as a properties file from
      // the file system, with entries built lazily. Any other name is parsed as a :calllink file
      // loaded as a class resource.
      if( filename.indexOf(".properties") > 0 )
      {
        FileInputStream fis = new FileInputStream(filename);
        _properties = new Properties();
        _properties.load(fis);
        fis.close();
        // Only the prefixes are collected here. Unlike the Properties constructor, nothing is
        // pre-cached, so wildcard matches are resolved through findInProperties.
        getWildcards(_properties);
      }
      else
      {
        // getResourceAsStream returns null when the resource is absent, which makes the reader
        // constructor throw and ends in the CSOException below.
        InputStream      fis = getClass().getResourceAsStream(((char)(47)) + filename);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader    br  = new BufferedReader(isr);
      
        Parser parser = new Parser(br);
        parser.parse();

        br.close();
        isr.close();
        fis.close();
      }
    }
    catch(Exception e)
    {
      // Every failure, whether a missing file, an I/O error or a parse error, is reported as
      // CSO7015E with the file name; the original exception is not passed on.
      throw new CSOException("CSO7015E", new Object[]{filename});
    }

  } // constructor

  /**
   * Construct a CSOLinkageTable instance from a set of properties 
   * 
   * @param  properties
   */
  public CSOLinkageTable(Properties properties)
  {
    // The supplied Properties object is kept by reference, so later changes to it affect lookups
    // that are not yet cached.
    _properties = properties;

    // get a list of all wildcard entries in the linkage properties.
    getWildcards(properties);

    //
    // cache call options
    //
    for(int i=0; i < _wildcards.length; i++)
    {
      // Cached under prefix plus "*", the key getCallOptions looks up.
      CSOCallOptions cod = findInProperties(_wildcards[i] + "*");
      // Wildcards without usable properties are left out of the cache, and getCallOptions then
      // falls back to findInProperties for them.
      if (cod != null)
        _cache.put(_wildcards[i] + "*", cod);
    }
  }

  /**
   * @exclude
   */
  public void addCallOptions(String applname, CSOCallOptions cod)
  {
    // Overwrites any cached or wildcard entry of that name. The key is used as given, so a name
    // ending in '*' is not added to _wildcards.
    _cache.put(applname, cod);
  }


  /**
   * Get the CSOCallOptions element for the supplied application id.  If an
   * element is not found, this function returns null.
   * 
   * @param  applName  application id
   */
  private CSOCallOptions findInProperties(String applName)
  {
    // Resolves applName to a property prefix in three ways, and the first hit wins: its own
    // cso.application entry naming a linkage group, then the longest wildcard prefix that has a
    // cso.application entry, then cso.serverLinkage keys written directly under applName.
    CSOCallOptions opts = null;
    // For example, cso.application.PAYROLL=GROUP1 gives the prefix cso.serverLinkage.GROUP1.
    String prefix = _properties.getProperty("cso.application."+applName);
    if (prefix != null)
      prefix = "cso.serverLinkage." + prefix;
    else if( _wildcards != null )
    {
      // find wild card
      String bestmatch = null;
      // With wildcards PAY and PAYR, the name PAYROLL matches both and PAYR wins as the longer;
      // among equal-length matches the first in the array is kept.
      for(int i=0; i<_wildcards.length; i++)
      {
        if( applName.startsWith(_wildcards[i]) )
        {
          if( bestmatch == null )
            bestmatch = _wildcards[i];
          else
          {
            if( _wildcards[i].length() > bestmatch.length() )
              bestmatch = _wildcards[i];
          }
        }
      }

      if( bestmatch != null )
      {
        prefix = _properties.getProperty("cso.application."+bestmatch+"*");
        if (prefix != null)
          prefix = "cso.serverLinkage." + prefix;
      }
    }

    if(prefix == null)
    {
      // Direct keys such as cso.serverLinkage.PAYROLL.location count only for these attribute
      // names; a linktype key alone does not make a match.
      String[] props = {"remotecomtype", "luwcontrol", "remoteapptype", "parmform", "contable",
		        "location", "serverid", "library", "externalname", "providerURL", "package", 
		        "ctglocation", "ctgport"};

      for(int i=0; i < props.length; i++)
      {
	prefix = _properties.getProperty("cso.serverLinkage."+applName+"."+props[i]);
        if (prefix != null)
        {
          prefix = "cso.serverLinkage." + applName;
          break;
        }
      }
    }
	
    // Enumerated attributes absent from the properties resolve to -1 here, unlike in the parser,
    // which starts from defaults.
    if (prefix != null)
    {
      // create a call opts object
      long protocol    = resolveProtocol( _properties.getProperty(prefix+".remotecomtype") );
      long luwType     = resolveLuwType( _properties.getProperty(prefix+".luwcontrol") );
      long appType     = resolveAppType( _properties.getProperty(prefix+".remoteapptype") );
      long parmForm    = resolveParmForm( _properties.getProperty(prefix+".parmform") );
      String conversionTable = _properties.getProperty(prefix+".contable");
      String location = _properties.getProperty(prefix+".location");
      String serverId = _properties.getProperty(prefix+".serverid");
      // Set to empty here, whereas the parser passes null.
      String linkageTableName = "";
      String library = _properties.getProperty(prefix+".library");
      String extName = _properties.getProperty(prefix+".externalname");
      String nameServer = _properties.getProperty(prefix+".providerURL");
      String packageName = _properties.getProperty(prefix+".package");
      String ctgLocation = _properties.getProperty(prefix+".ctglocation");
      String ctgPort = _properties.getProperty(prefix+".ctgport");
      String linktype = _properties.getProperty(prefix+".linktype");

      nameServer = validateNameServer(nameServer, linktype);

      opts = new CSOCallOptions( protocol,
                                 luwType,
                                 appType,
                                 parmForm,
                                 conversionTable,
                                 location,
                                 serverId,
                                 linkageTableName,
                                 library,
                                 extName,
                                 null, null,
                                 nameServer,
                                 packageName,
                                 ctgLocation,
                                 ctgPort);
    }

    return opts;
  } // findInProperties


  /**
   * Get the CSOCallOptions element for the supplied application id.  If an
   * element is not found, this function returns null.
   * 
   * @param  applName  application id
   */
  public CSOCallOptions getCallOptions(String applName)
  {
    // Finds either a direct entry or one cached by an earlier lookup.
    CSOCallOptions ret = (CSOCallOptions)_cache.get(applName);

    // Wildcards are tried before properties, save an application's own cso.application entry,
    // which comes first as in findInProperties; a wildcard hit is cached under the full name so
    // the next lookup is one hash get.
    if (ret == null && _wildcards != null
        && (_properties == null || _properties.getProperty("cso.application." + applName) == null))
    {
      String bestMatch = null;

      for(int i=0; i<_wildcards.length; i++)
      {
        if( applName.startsWith(_wildcards[i]) )
        {
          if( bestMatch == null )
            bestMatch = _wildcards[i];
          else
          { 
            if( _wildcards[i].length() > bestMatch.length() )
              bestMatch = _wildcards[i];
          }
        }
      }  

      // The wildcard's options are read from _cache under the prefix plus '*', as filled by parse
      // or by the Properties constructor.
      if( bestMatch != null )
      {
        ret = (CSOCallOptions)_cache.get(bestMatch + "*");
        if (ret != null)
          // matches WC table entry.  Add to cache for quicker access!
          _cache.put(applName, ret);
      }
    }

    // if nothing found in either cache or the wc table then try to find it the old 
    // fashion way
    if(ret == null && _properties != null)
    {
      // Misses are not cached, so an unknown name repeats the full search on each call. Tables
      // parsed from a file skip this step because they have no properties.
      ret = findInProperties(applName);
      if (ret != null)
        _cache.put(applName, ret);
    }
    return ret;

  } // get



  /**
   * Get keys that contain wild card characters (ie: properties key
   * with a '*' at the end.
   */
  private void getWildcards(Properties properties)
  {
    //
    // Get all properties that define their linkage 
    //
    Enumeration propertyNames = properties.propertyNames();
    // Collects every cso.application key that contains '*' and keeps the text between the
    // 16-character cso.application. prefix and the first '*'; for example, cso.application.PAY*
    // gives PAY.
    Vector      wildcards = new Vector();
    String      elem      = null;

    while( propertyNames.hasMoreElements() )
    {
       elem = (String)propertyNames.nextElement();

       if( elem.startsWith("cso.application.") )
       {
         // The key always carries the prefix here, so any '*' lies past index 0. A '*' in mid-name
         // also counts, and the text before it becomes the prefix.
         if( elem.indexOf("*") > 0 )
           wildcards.addElement(elem);
       }
    }

    wildcards.trimToSize();

    // With no wildcard keys the array is empty rather than null.
    if( wildcards.size() > 0 )
    {
      Enumeration e = wildcards.elements();

      this._wildcards = new String[wildcards.size()];
   
      int i = 0;
      while( e.hasMoreElements() )
      {
       elem = (String)e.nextElement();
       this._wildcards[i] = elem.substring(16, elem.indexOf("*") );
       i++;
      }
    }
    else
      this._wildcards = new String[0];

  } // getWildcards





  /*****************************************************************************
   *
   *  Resolve App type (VGJava vs VG vs NonVG vs ITF)
   *
   *****************************************************************************/
  private long resolveAppType(String appType)
  {
    // Case and surrounding blanks are ignored, so " vgjava " gives 3; null or any other text gives
    // -1.
    if (appType != null)
    {
      String value = appType.trim().toUpperCase();
      if (value.equals("VG"))
        return 0;
      if (value.equals("NONVG"))
        return 1;
      if (value.equals("ITF"))
        return 2;
      if (value.equals("VGJAVA"))
        return 3;

      // Bad type
      return -1;
    }
    else
      return -1;
  } // resolveAppType

  /*****************************************************************************
   *
   *  Resolve LUW type ( Client vs Server )
   *
   *****************************************************************************/
  private long resolveLuwType(String luwType)
  {
    // CLIENT gives 0 and SERVER gives 1, ignoring case and surrounding blanks; null or other text
    // gives -1.
    if (luwType != null)
    {
      String value = luwType.trim().toUpperCase();
      if (value.equals("CLIENT"))
        return 0;
      if (value.equals("SERVER"))
        return 1;

      // Bad type
      return -1;
    }
    else
      return -1;
  } // resolveLuwType

  /*****************************************************************************
   *
   *  Resolve parameter form ( PointerParm vs DataParm )
   *
   *****************************************************************************/
  private long resolveParmForm(String parmForm)
  {
    // COMMPTR gives 0 and COMMDATA gives 1, ignoring case and surrounding blanks; null or other
    // text gives -1.
    if (parmForm != null)
    {
      String value = parmForm.trim().toUpperCase();
      if (value.equals("COMMPTR"))
        return 0;
      if (value.equals("COMMDATA"))
        return 1;

      // Bad type
      return -1;
    }
    else
      return -1;
  } // resolveParmForm


  /*****************************************************************************
   *
   *  Resolve Protocol ( TCP/IP v CA400 v LU2 )
   *
   *****************************************************************************/
  private long resolveProtocol(String protocol)
  {
    // Each protocol name maps to a fixed code after trimming and upper-casing; for example, tcpip
    // gives 19, the parser's default. Null or an unknown name gives -1.
    if (protocol != null)
    {
      String value = protocol.trim().toUpperCase();
   
      if (value.equals("CICSCLIENT"))
        return 8;

      if (value.equals("CA400"))
        return 9;

      if (value.equals("DCE"))
        return 13;

      if (value.equals("DCESECURE"))
        return 14;

      if (value.equals("APPCIMS"))
        return 11;

      if (value.equals("LU2"))
        return 20;

      if (value.equals("TCPIP"))
        return 19;

      if (value.equals("IPC"))
        return 22;

      if (value.equals("DIRECT"))
        return 23;

      if (value.equals("EXCI"))
        return 24;

      if (value.equals("JAVA400"))
        return 25;

      // Bad type
      return -1;
    }
    else
      return -1;
  } // resolveProtocol

  private String validateNameServer(String nameServer, String linktype) {
    if ((nameServer == null)
            && (linktype != null)
            && (linktype.equalsIgnoreCase("SESSIONEJB")))
        return "iiop://";
    else if ((nameServer != null)
            && ((linktype == null)
                || (!linktype.equalsIgnoreCase("SESSIONEJB"))))
        return null;
    else
        return nameServer;
}

}
