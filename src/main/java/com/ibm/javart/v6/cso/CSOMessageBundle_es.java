package com.ibm.javart.v6.cso;

import java.util.ListResourceBundle;

/**
 * Spanish message texts for the CSO runtime, keyed by message id.
 */
public class CSOMessageBundle_es extends ListResourceBundle {
   /** IBM copyright string. */
   public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2004"; //$NON-NLS-1$

   static final Object[][] contents = {
      // Link load exceptions
      {"CSO7000E", "No es posible encontrar una entrada para el programa llamado especificado {0} en el archivo de propiedades de enlace {1}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7015E", "No es posible abrir el archivo de propiedades de enlace {0}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7016E", "El archivo de propiedades csouidpwd.properties no ha podido leerse. Error: {0}"}, //$NON-NLS-1$ //$NON-NLS-2$

      // JTOpen native gateway messages
      {"CSO7020E", "La tabla de conversi\u00f3n {0} no es v\u00e1lida."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7021E", "El c\u00f3digo de atributo de texto de cliente {1} de la tabla de conversi\u00f3n {0} no es v\u00e1lido."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7022E", "El c\u00f3digo de atributo de texto de servidor {1} de la tabla de conversi\u00f3n {0} no es v\u00e1lido."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7023E", "El valor {2} del c\u00f3digo de opci\u00f3n \u00c1rabe {1} de la tabla de conversi\u00f3n {0} no es v\u00e1lido."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7024E", "El valor {2} del c\u00f3digo de opci\u00f3n Wordbreak {1} de la tabla de conversi\u00f3n {0} no es v\u00e1lido."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7026E", "El valor {2} del c\u00f3digo de opci\u00f3n Roundtrip {1} de la tabla de conversi\u00f3n {0} no es v\u00e1lido."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7045E", "Error al obtener la direcci\u00f3n del punto de entrada {0} dentro de la biblioteca compartida {1}. RC = {2}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7050E", "Se ha producido un error en el programa remoto {0}, fecha {1}, hora {2}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7060E", "Se ha detectado un error al cargar la biblioteca compartida {0}. El c\u00f3digo de retorno es {1}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7080E", "El protocolo especificado {0} no es v\u00e1lido."}, //$NON-NLS-1$ //$NON-NLS-2$

      // Java gateway exceptions
      {"CSO7160E", "Se ha producido un error en el programa remoto {0}, fecha {1}, hora {2}, en el sistema {3}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7161E", "La unidad de ejecuci\u00f3n ha finalizado debido a un error de la aplicaci\u00f3n en el sistema {0} al intentar llamar al programa {1}. {2}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7162E", "Se ha suministrado un ID de usuario o una contrase\u00f1a no v\u00e1lidos para conectarse al sistema {0}. Mensaje de excepci\u00f3n Java recibido: {1}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7163E", "Error de seguridad de acceso remoto en el sistema {0} para el usuario {1}. Mensaje de excepci\u00f3n Java recibido: {2}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7164E", "Error de conexi\u00f3n remota al sistema {0}. Mensaje de excepci\u00f3n Java recibido: {1}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7165E", "El compromiso ha fallado en el sistema {0}. {1}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7166E", "La retrotracci\u00f3n ha fallado en el sistema {0}. {1}"}, //$NON-NLS-1$ //$NON-NLS-2$

      // Java/400 exceptions      
      {"CSO7360E", "Error de ejecuci\u00f3n de AS400Toolbox: {0}, {1} al llamar al programa {2} en el sistema {3}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7361E", "Error de Servicios de sistema principal OS/400 EGL No se han encontrado los archivos necesarios en el sistema {0}."}, //$NON-NLS-1$ //$NON-NLS-2$

      // Protocol exceptions
      {"CSO7488E", "Nombre de sistema principal TCP/IP desconocido: {0}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7489E", "La informaci\u00f3n de enlace empleada para llamar al programa es incoherente o no est\u00e1 presente."}, //$NON-NLS-1$ //$NON-NLS-2$

      // CICS JGate exceptions.
      {"CSO7610E", "Se ha detectado un error al llamar a ECI CICS para comprometer una unidad de trabajo. El c\u00f3digo de retorno de CICS es {0}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7620E", "Se ha detectado un error al llamar a ECI CICS para retrotraer una unidad de trabajo. El c\u00f3digo de retorno de CICS es {0}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7630E", "Se ha detectado un error al finalizar la llamada a procedimiento remoto a un servidor CICS. El c\u00f3digo de retorno de CICS es {0}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7640E", "{0} no es un valor v\u00e1lido para la entrada ctgport."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7650E", "Se ha detectado un error al llamar al programa {0} mediante la ECI de CICS. C\u00f3digo de retorno: {1}. Identificador del sistema CICS: {2}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7651E", "Se ha detectado un error al llamar al programa {0} mediante la ECI de CICS. C\u00f3digo de retorno: -3 (ECI_ERR_NO_CICS). Identificador del sistema CICS: {1}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7652E", "Se ha detectado un error al llamar al programa {0} mediante la ECI de CICS. C\u00f3digo de retorno: -4 (ECI_ERR_CICS_DIED). Identificador del sistema CICS: {1}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7653E", "Se ha detectado un error al llamar al programa {0} mediante la ECI de CICS. C\u00f3digo de retorno: -6 (ECI_ERR_RESPONSE_TIMEOUT). Identificador del sistema CICS: {1}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7654E", "Se ha detectado un error al llamar al programa {0} mediante la ECI de CICS. C\u00f3digo de retorno: -7 (ECI_ERR_TRANSACTION_ABEND). Identificador del sistema CICS: {1}. C\u00f3digo de finalizaci\u00f3n an\u00f3mala: {2}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7655E", "Se ha detectado un error al llamar al programa {0} mediante la ECI de CICS. C\u00f3digo de retorno: -22 (ECI_ERR_UNKNOWN_SERVER). Identificador del sistema CICS: {1}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7656E", "Se ha detectado un error al llamar al programa {0} mediante la ECI de CICS. C\u00f3digo de retorno: -27 (ECI_ERR_SECURITY_ERROR). Identificador del sistema CICS: {1}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7657E", "Se ha detectado un error al llamar al programa {0} mediante la ECI de CICS. C\u00f3digo de retorno: -28 (ECI_ERR_MAX_SYSTEMS). Identificador del sistema CICS: {1}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7658E", "Se ha detectado un error al llamar al programa {0} en el sistema {1} para el usuario {2}. La llamada a ECI CICS ha devuelto el RC {3} y el c\u00f3digo de finalizaci\u00f3n an\u00f3mala {4}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7659E", "Se ha producido una excepci\u00f3n en el flujo de una petici\u00f3n ECI al sistema CICS {0}. Excepci\u00f3n: {1}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7669E", "Se ha detectado un error al conectarse a CTG. Ubicaci\u00f3n CTG: {0}, Puerto CTG: {1}. Excepci\u00f3n: {2}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7670E", "Se ha detectado un error al desconectarse de CTG. Ubicaci\u00f3n CTG: {0}, Puerto CTG: {1}. Excepci\u00f3n: {2}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7671E", "Al utilizar el protocolo CICSSSL, deben especificarse ctgKeyStore y ctgKeyStorePassword."}, //$NON-NLS-1$ //$NON-NLS-2$

      // Java gateway messages
      {"CSO7816E", "Se ha producido una excepci\u00f3n de socket cuando la pasarela ha intentado conectarse al servidor con el nombre de sistema principal {0} y el puerto {1} para el ID de usuario {3}. La excepci\u00f3n es: {2}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7819E", "Se ha producido una excepci\u00f3n inesperada en la funci\u00f3n {1}. Excepci\u00f3n: {0}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7831E", "El almacenamiento intermedio de cliente es demasiado peque\u00f1o para la cantidad de datos que se pasa en la llamada. Compruebe que el tama\u00f1o acumulativo de los par\u00e1metros que se pasan no supere el m\u00e1ximo permitido (32567 bytes)." }, //$NON-NLS-1$
      {"CSO7836E", "El cliente ha recibido la notificaci\u00f3n de que el servidor no puede iniciar el programa llamado remoto. C\u00f3digo de raz\u00f3n: {0}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7840E", "El cliente ha recibido la notificaci\u00f3n del servidor de que el programa llamado remoto ha fallado con el c\u00f3digo de retorno {0}."}, //$NON-NLS-1$
      {"CSO7885E", "Una funci\u00f3n de lectura TCP/IP ha fallado en una llamada para el ID de usuario {1} al nombre de sistema principal {0}. La excepci\u00f3n devuelta es: {2}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7886E", "Una funci\u00f3n de escritura TCP/IP ha fallado en una llamada para el ID de usuario {1} al nombre de sistema principal {0}. La excepci\u00f3n devuelta es: {2}"}, //$NON-NLS-1$ //$NON-NLS-2$

      // AIX/Win gate messages
      {"CSO7955E", "{0}, {1}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7957E", "El nombre de tabla de conversi\u00f3n {0} no es v\u00e1lido para la conversi\u00f3n de caracteres Java."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7958E", "El c\u00f3digo nativo no ha proporcionado un objeto de tipo CSOPowerServer a la envoltura Java, como es necesario para convertir datos entre la envoltura Java y el programa generado por EGL."}, //$NON-NLS-1$
      {"CSO7966E", "No se ha encontrado la codificaci\u00f3n de p\u00e1gina de c\u00f3digos {0} para la tabla de conversi\u00f3n {1}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7968E", "El sistema principal {0} no es conocido o no se ha encontrado."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7970E", "No se ha podido cargar la biblioteca compartida EGL necesaria {0}, raz\u00f3n: {1}"}, //$NON-NLS-1$ //$NON-NLS-2$
      
      // Properties, trace and naming messages
      {"CSO7975E", "No ha podido abrirse el archivo de propiedades {0}."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7976E", "No ha podido abrirse el archivo de rastreo {0}. La excepci\u00f3n es {1}. El mensaje es el siguiente: {2}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7977E", "El archivo de propiedades del programa no contiene un valor v\u00e1lido para la propiedad {0}, que es obligatoria."}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7978E", "Se ha producido una excepci\u00f3n inesperada. La excepci\u00f3n es {0}. El mensaje es el siguiente: {1}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO7979E", "No es posible crear un InitialContext. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$ //$NON-NLS-2$
      
      //Security Exceptions
      {"CSO8000E", "La contrase\u00f1a especificada en la pasarela ha caducado. {0}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO8001E", "La contrase\u00f1a especificada en la pasarela no es v\u00e1lida. {0}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO8002E", "El ID de usuario especificado en la pasarela no es v\u00e1lido. {0}"}, //$NON-NLS-1$ //$NON-NLS-2$
      {"CSO8003E", "Entrada nula para {0}"}, //$NON-NLS-1$
      {"CSO8004E", "La pasarela ha recibido un error de seguridad desconocido."}, //$NON-NLS-1$
      {"CSO8005E", "Se ha producido un error al cambiar la contrase\u00f1a. {0}"}, //$NON-NLS-1$
      
      //java JConnector errors
      {"CSO8100E", "No es posible obtener una f\u00e1brica de conexiones. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$
      {"CSO8101E", "No es posible obtener una conexi\u00f3n. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$
      {"CSO8102E", "No es posible obtener una interacci\u00f3n. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$
      {"CSO8103E", "No es posible establecer un verbo de interacci\u00f3n. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$
      {"CSO8104E", "Se ha producido un error al intentar comunicar con CICS. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$
      {"CSO8105E", "No es posible cerrar una interacci\u00f3n o conexi\u00f3n. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$
      {"CSO8106E", "No es posible obtener una LocalTransaction para la unidad de trabajo de cliente. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$
      {"CSO8107E", "No es posible establecer el valor de tiempo de espera en una llamada CICSJ2C. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$
      {"CSO8108E", "Se ha producido un error al intentar comunicar con CICS."}, //$NON-NLS-1$
      {"CSO8109E", "El valor de tiempo de espera {0} no es v\u00e1lido. Debe ser un n\u00famero."}, //$NON-NLS-1$
      {"CSO8110E", "La propiedad de enlace parmForm debe establecerse en COMMPTR para poder llamar al programa {0}, ya que existe como m\u00ednimo un par\u00e1metro que es una matriz din\u00e1mica."}, //$NON-NLS-1$
      
      // Remote debug messages
      {"CSO8180E", "El enlace especificaba una llamada DEBUG dentro de un servidor J2EE. La llamada no se ha efectuado en un servidor J2EE, el servidor J2EE no est\u00e1 en modalidad de depuraci\u00f3n o el servidor J2EE no est\u00e1 habilitado para la depuraci\u00f3n EGL."}, //$NON-NLS-1$
      {"CSO8181E", "No es posible contactar con el depurador EGL en el nombre de sistema principal {0} y el puerto {1}. La excepci\u00f3n es {2}"}, //$NON-NLS-1$
      {"CSO8182E", "Se ha producido un error al comunicarse con el depurador EGL en el nombre de sistema principal {0} y el puerto {1}. La excepci\u00f3n es {2}"}, //$NON-NLS-1$

      // Array wrapper messages
      {"CSO8200E", "La envoltura de matriz {0} no puede ampliarse m\u00e1s all\u00e1 de su tama\u00f1o m\u00e1ximo. El error se ha producido en el m\u00e9todo {1}."}, //$NON-NLS-1$
      {"CSO8201E", "{0} no es un \u00edndice v\u00e1lido para la envoltura de matriz {1}. Tama\u00f1o m\u00e1ximo: {2}. Tama\u00f1o actual: {3}"}, //$NON-NLS-1$
      {"CSO8202E", "{0} no es un tama\u00f1o m\u00e1ximo v\u00e1lido para la envoltura de matriz {1}."}, //$NON-NLS-1$
      {"CSO8203E", "{0} no es un tipo de objeto v\u00e1lido para a\u00f1adirlo a una envoltura de matriz de tipo {1}."}, //$NON-NLS-1$

      {"CSO8204E", "No se puede pasar una variable Any, Dictionary, ArrayDictionary, Blob, Clob o Ref como un par\u00e1metro."}, //$NON-NLS-1$

	  // Connection and Data Support messages

      {"CSO8100E", "No se puede obtener una f\u00e1brica de conexiones. La excepci\u00f3n es {0}"}, //$NON-NLS-1$
      {"CSO8101E", "No se puede obtener una conexi\u00f3n. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$
      {"CSO8102E", "No se puede obtener una interacci\u00f3n. La excepci\u00f3n es: {0}"}, //$NON-NLS-1$
      {"CSO8103E", "No se puede establecer un verbo de interacci\u00f3n. La excepci\u00f3n es {0}"}, //$NON-NLS-1$
      {"CSO8104E", "Se ha producido un error durante un intento de comunicaci\u00f3n con CICS. La excepci\u00f3n es {0}"}, //$NON-NLS-1$
      {"CSO8105E", "No se puede cerrar un objeto Interaction o Connection. La excepci\u00f3n es {0}"}, //$NON-NLS-1$
      {"CSO8115E", "Se ha producido un error durante un intento de comunicaci\u00f3n con IMS. La excepci\u00f3n es {0}"}, //$NON-NLS-1$
      {"CSO8117E", "Se ha producido un error durante un intento de comunicaci\u00f3n con IMS"}, //$NON-NLS-1$
      

   // Client Services messages
   
      {"CSO8205E", "error de servicio EGL remoto. El error se produjo en el extremo remoto mientras se le\u00edan los valores de cabecera. Llamada EGL remota a {0}:{1}, servicio:{2}, m\u00e9todo:''''{3} {4} ({5})''''. Mensaje de error:{6}"}, //$NON-NLS-1$

   }; //$NON-NLS-1$

   /* (non-Javadoc)
    * @see java.util.ListResourceBundle#getContents()
    */
   @Override
   public Object[][] getContents()
   {
      // Returns the same static table on every call rather than a copy. ListResourceBundle reads
      // it the first time it needs a key and builds its own lookup map from the pairs, so later
      // lookups by id go through that map instead of this array.
      return contents;
   }

}
