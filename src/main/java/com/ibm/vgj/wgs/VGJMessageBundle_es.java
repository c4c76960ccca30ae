/*
 * Supplies Spanish-language text for the runtime's numbered messages through the standard
 * java.util.ResourceBundle lookup. The class extends ListResourceBundle, so the library calls
 * getContents to get a table of key/value pairs and answers getString and getObject requests from
 * it. The only state is the static contents array. Each key is a message ID and each value is a
 * template with numbered placeholders such as {0} and {1} for the caller to fill. A key absent
 * from this table is looked up along the ResourceBundle parent chain for the same base name; if no
 * bundle has it, the lookup ends in MissingResourceException.
 */
package com.ibm.vgj.wgs;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle matches the "_es" suffix to Spanish locales, so the class name must
 * stay the base name plus that suffix or locale selection will not find it. getBundle creates the
 * bundle through a public no-argument constructor, which the implicit default constructor supplies
 * here. Adding a constructor with parameters and no no-argument one would stop the bundle from
 * loading.
 */
public class VGJMessageBundle_es extends ListResourceBundle
{       
    /**
     * Plain constants kept outside the key table. getContents does not include them, so a
     * getString lookup on this bundle does not reach this text, and code that needs it must read
     * the field directly.
     */
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    public static final String VERSION = "4.5";
    
    static final Object[][] contents = { 
{
"VGJ0001E",
"Valor m\u00E1ximo de desbordamiento de {0}."
},
{
"VGJ0002E",
"Se ha producido el error {0}. El texto del mensaje de este error no se ha encontrado en el archivo de mensajes {1}. El archivo de mensajes podr\u00EDa estar corrupto o pertenecer a un release anterior de VisualAge Generator Java Runtime Services."
},
{
"VGJ0003E",
"Se ha producido un error interno en la ubicaci\u00F3n {0}."
},
{
"VGJ0004I",
"El error se ha producido en {0}, funci\u00F3n {1}."
},
{
"VGJ0005I",
"El error se ha producido en {0}."
},
{
"VGJ0006E",
"Se ha producido un error durante la opci\u00F3n de E/S de la funci\u00F3n."
},
{
"VGJ0050E",
"Se ha producido una excepci\u00F3n al cargar el programa {0}. Excepci\u00F3n: {1} Mensaje: {2}"
},
{
"VGJ0051E",
"El programa {0} no es una transacci\u00F3n de la Web."
},
{
"VGJ0052E",
"El registro de la interfaz de usuario {0} contiene demasiados datos y no se puede enviar al servlet de pasarela."
},
{
"VGJ0053E",
"Se ha producido un error al comunicarse con la servlet de pasarela. Excepci\u00F3n: {0} Mensaje: {1}"
},
{
"VGJ0054E",
"El programa no ha podido verificar los datos procedentes del servlet de pasarela. El identificador de los datos es: {0}."
},
{
"VGJ0055E",
"Se ha producido un error en una llamada (CALL) al programa {0}. El c\u00F3digo de error es {1} ({2})."
},
{
"VGJ0056E",
"El programa llamado {0} esperaba {1} par\u00E1metros, pero se le han pasado {2}."
},
{
"VGJ0057E",
"Se ha producido una excepci\u00F3n al pasar par\u00E1metros al programa llamado {0}. Excepci\u00F3n: {1} Mensaje: {2}"
},
{
"VGJ0058E",
"No se ha podido cargar el archivo de propiedades {0}."
},
{
"VGJ0060E",
"La operaci\u00F3n CREATX para la clase {0} ha fallado. La excepci\u00F3n es {1}."
},
{
"VGJ0061E",
"The web transaction was given first UI record {0}, but it was defined with first UI record {1}."
},
{
"VGJ0100E",
"Los datos de {0} no est\u00E1n en formato {1}. Es posible que otro elemento de datos los haya sobreescrito."
},
{
"VGJ0105E",
"{0} no es un \u00EDndice v\u00E1lido para {1}."
},
{
"VGJ0106E",
"Almacenamiento de desbordamiento del usuario {0} en {1}."
},
{
"VGJ0108E",
"El elemento HEX {0} tiene asignado un valor no hexadecimal: {1}."
},
{
"VGJ0109E",
"Se ha asignado al elemento HEX {0} un valor no hexadecimal de 2%: {2}."
},
{
"VGJ0110E",
"El elemento HEX {0} se ha comparado con un valor no hexadecimal: {1}."
},
{
"VGJ0111E",
"Se ha asignado al elemento HEX {0} un valor no hexadecimal de 2%: {2}."
},
{
"VGJ0112E",
"Se ha asignado al elemento NUM {0} un valor no num\u00E9rico: {1}."
},
{
"VGJ0113E",
"Se ha asignado al elemento NUM {0} un valor no num\u00E9rico de 2%: {2}."
},
{
"VGJ0114E",
"El valor del elemento {0} ({1}) no es v\u00E1lido como sub\u00EDndice."
},
{
"VGJ0115E",
"No es posible asignar una serie a {0}. La serie era {1}. Error interno."
},
{
"VGJ0116E",
"No es posible asignar un n\u00FAmero a {0}. El n\u00FAmero era {1}. Error interno."
},
{
"VGJ0117E",
"No puede convertirse {0} a formato largo."
},
{
"VGJ0118E",
"No puede convertirse {0} a VGJBigNumber."
},
{
"VGJ0160E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n matem\u00E1tica {0} con el c\u00F3digo de error 8 (error de dominio). Un argumento de la funci\u00F3n no es v\u00E1lido."
},
{
"VGJ0161E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n matem\u00E1tica {0} con el c\u00F3digo de error 8 (error de dominio). El argumento debe estar entre -1 y 1."
},
{
"VGJ0162E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n matem\u00E1tica EZEATAN2 con el c\u00F3digo de error 8 (error de dominio). Los dos argumentos no pueden tener valor cero."
},
{
"VGJ0163E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n matem\u00E1tica {0} con el c\u00F3digo de error 8 (error de dominio). El segundo argumento no debe tener el valor cero."
},
{
"VGJ0164E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n matem\u00E1tica {0} con el c\u00F3digo de error 8 (error de dominio). El argumento debe tener un valor mayor que cero."
},
{
"VGJ0165E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n matem\u00E1tica EZEPOW con el c\u00F3digo de error 8 (error de dominio). Si el primer argumento tiene el valor cero, el segundo tiene que ser mayor que cero."
},
{
"VGJ0166E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n matem\u00E1tica EZEPOW con el c\u00F3digo de error 8 (error de dominio). Si el primer argumento tiene un valor inferior a cero, el segundo debe ser un valor entero."
},
{
"VGJ0167E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n matem\u00E1tica EZESQRT con el c\u00F3digo de error 8 (error de dominio). El argumento debe tener un valor mayor que o igual a cero."
},
{
"VGJ0168E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n matem\u00E1tica {0} con el c\u00F3digo de error 12 (error de rango)."
},
{
"VGJ0200E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n de serie {0} con el c\u00F3digo de error 8. El \u00EDndice debe estar entre 1 y la longitud de la serie."
},
{
"VGJ0201E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n de serie {0} con el c\u00F3digo de error 12. La longitud debe tener un valor mayor que cero."
},
{
"VGJ0202E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n de serie EZESNULT con el c\u00F3digo de error 16. El \u00FAltimo byte de la serie destino debe ser un car\u00E1cter en blanco o nulo."
},
{
"VGJ0203E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n de serie {0} con el c\u00F3digo de error 20. La longitud de una subserie DBCS o UNICODE debe ser impar, ya que identifica el primer byte de un car\u00E1cter."
},
{
"VGJ0204E",
"Se ha producido una anomal\u00EDa en la funci\u00F3n de serie {0} con el c\u00F3digo de error 24. La longitud de una subserie DBCS o UNICODE debe ser par, ya que se refiere al n\u00FAmero completo de caracteres."
},
{
"VGJ0215E",
"Se ha pasado a {0} la serie no num\u00E9rica {1}. Todo car\u00E1cter de la porci\u00F3n de la serie definida por el argumento de longitud debe ser num\u00E9rico."
},
{
"VGJ0216E",
"{0} no es una m\u00E1scara de fecha v\u00E1lida para {1}."
},
{
"VGJ0250E",
"No se ha podido recuperar el elemento {0} de la parte del contenedor de elementos {1}. Se ha producido un error interno."
},
{
"VGJ0300E",
"No ha podido cargarse la tabla {0} debido a la siguiente causa: no ha podido encontrarse un archivo llamado {1} o {2}. No se ha podido encontrar ninguno de los archivos indicados en ninguna de las ubicaciones de recursos."
},
{
"VGJ0301E",
"No ha podido cargarse el archivo de tabla {0} para la tabla {1} debido a la siguiente causa: Se ha devuelto un n\u00FAmero de bytes incorrecto durante la operaci\u00F3n de lectura en la cabecera de la tabla. El archivo de tabla se ha corrompido. Vuelva a generar la tabla utilizando VisualAge Generator Developer para Java."
},
{
"VGJ0302E",
"No ha podido cargarse el archivo de tabla {0} para la tabla {1} debido a la siguiente causa: Se ha detectado un n\u00FAmero m\u00E1gico imprevisto cuando se inspeccionaba la cabecera de la tabla. El archivo de tabla se ha corrompido. Vuelva a generar la tabla utilizando VisualAge Generator Developer para Java."
},
{
"VGJ0303E",
"No ha podido cargarse el archivo de tabla {0} para la tabla {1} debido a la siguiente causa: Se ha producido un error interno de E/S durante una operaci\u00F3n de lectura o de cierre. El archivo de tabla se ha corrompido. Vuelva a generar la tabla utilizando VisualAge Generator Developer para Java."
},
{
"VGJ0304E",
"No ha podido cargarse el archivo de tabla {0} para la tabla {1} debido a la siguiente causa: Se ha devuelto un n\u00FAmero de bytes incorrecto durante la operaci\u00F3n de lectura en los datos de la tabla. El archivo de tabla se ha corrompido. Si no se cambia la definici\u00F3n de las columnas, vuelva a generar la tabla utilizando VisualAge Generator Developer para Java"
},
{
"VGJ0305E",
"No ha podido cargarse el archivo de tabla {0} para la tabla {1} debido a la siguiente causa: Los datos encontrados en el archivo de tabla para el elemento {2} no tienen un formato correcto. El error del formato de datos correspondiente es: {3} El archivo de tabla se ha corrompido. Si no se cambia la definici\u00F3n de las columnas, vuelva a generar la tabla utilizando VisualAge Generator Developer para Java"
},
{
"VGJ0306E",
"No ha podido cargarse el archivo de tabla {0} para la tabla {1} debido a la siguiente causa: Los datos del archivo de tabla son para un tipo de tabla distinto de la tabla {1}. El archivo de tabla se ha corrompido. Si no se cambia el tipo de tabla, vuelva a generar la tabla utilizando VisualAge Generator Developer para Java"
},
{
"VGJ0307E",
"No ha podido cargarse el archivo de tabla {0} para la tabla {1} debido a la siguiente causa: el archivo de tabla {0} es un archivo de tabla VisualAge Generator C++ y no est\u00E1 en formato big-endian. Los archivos de tabla generados por el generador VisualAge Generator C++ s\u00F3lo se pueden usar con VisualAge Generator Java Runtime Services si la ordenaci\u00F3n de bytes utilizada para codificar datos num\u00E9ricos dentro de la tabla tiene el formato big-endian. -Vuelva a generar la tabla en formato big-endian o como una tabla Java independiente de plataforma."
},
{
"VGJ0308E",
"No ha podido cargarse el archivo de tabla {0} para la tabla {1} debido a la siguiente causa: El archivo de tabla {0} es un archivo de tabla VisualAge Generator C++ y la codificaci\u00F3n de caracteres utilizada en la tabla ({2}) no est\u00E1 soportada en el sistema de tiempo de ejecuci\u00F3n. Los archivos de tabla generados por el generador VisualAge Generator C++ s\u00F3lo se pueden usar con VisualAge Generator Java Runtime Services si el tipo de codificaci\u00F3n de caracteres utilizado para datos dentro de la tabla es del mismo tipo que la codificaci\u00F3n que utiliza el sistema de tiempo de ejecuci\u00F3n. Regenere la tabla {1} utilizando la codificaci\u00F3n de caracteres correcta o como una tabla Java independiente de plataforma."
},
{
"VGJ0315E",
"No se ha podido encontrar una entrada de tabla compartida para la tabla {0} durante el proceso de descarga de la tabla. Se ha producido un error interno."
},
{
"VGJ0320E",
"Se ha producido una anomal\u00EDa en una rutina de edici\u00F3n con la tabla {0} cuando se comparaba la columna de tabla {1} y el campo {2}. La columna de tabla y el campo tienen tipos que no son v\u00E1lidos para la comparaci\u00F3n."
},
{
"VGJ0330E",
"No ha podido encontrarse un mensaje con ID {0} en la tabla de mensajes {1}. No existe un mensaje con este identificador en la tabla de mensajes."
},
{
"VGJ0350E",
"Se ha producido un error en una llamada (CALL) al programa {0}. El c\u00F3digo de error es {1}."
},
{
"VGJ0351E",
"Ha fallado EZECOMIT: {0}"
},
{
"VGJ0352E",
"Ha fallado EZEROLLB: {0}"
},
{
"VGJ0400E",
"Se ha utilizado un \u00EDndice de par\u00E1metro no v\u00E1lido, {0}, para la funci\u00F3n {1}. Error interno."
},
{
"VGJ0401E",
"Se ha detectado un descriptor de par\u00E1metros no v\u00E1lido para la funci\u00F3n {0}, par\u00E1metro {1}. Error interno."
},
{
"VGJ0402E",
"El tipo del valor utilizado para el par\u00E1metro {0} de la funci\u00F3n o programa {1} no es v\u00E1lido."
},
{
"VGJ0403E",
"Se ha producido un error mientras se ejecutaba el script {0}. El texto de excepci\u00F3n es {1}."
},
{
"VGJ0416E",
"Se ha producido un error en una llamada (CALL) al programa {0}. El c\u00F3digo de error es {1} ({2})."
},
{
"VGJ0450E",
"I/O option {0} with I/O object {1} failed due to the following: {2}."
},
{
"VGJ0500E",
"Se requiere entrada para el campo {0}."
},
{
"VGJ0502E",
"La entrada para el campo {0} contiene datos num\u00E9ricos no v\u00E1lidos."
},
{
"VGJ0503E",
"La entrada para el campo {0} excede el n\u00FAmero de d\u00EDgitos significativos permitidos."
},
{
"VGJ0504E",
"La entrada para el campo {0} no se halla en el rango definido de {1} y {2}."
},
{
"VGJ0505E",
"La entrada para el campo {0} no contiene los caracteres m\u00EDnimos requeridos - {1}."
},
{
"VGJ0506E",
"La entrada para el campo {0} ha causado un error de validez de tabla."
},
{
"VGJ0507E",
"La entrada para el campo {0} ha causado un error de comprobaci\u00F3n de m\u00F3dulo."
},
{
"VGJ0508E",
"La entrada para el campo {0} no es v\u00E1lida para el formato de fecha u hora, {1}."
},
{
"VGJ0509E",
"Se han entrado demasiados datos para el campo {0} para la conversi\u00F3n del sistema principal."
},
{
"VGJ0510E",
"La entrada para el campo {0} no es v\u00E1lida para un campo booleano."
},
{
"VGJ0511E",
"La tabla de mensaje de usuario no est\u00E1 definida para el bean, {0}."
},
{
"VGJ0512E",
"La entrada para el campo {0} contiene datos hexadecimales no v\u00E1lidos."
},
{
"VGJ0600E",
"No es posible obtener el enlace para el programa, {0}."
},
{
"VGJ0601E",
"Se ha producido una excepci\u00F3n al intentar llamar al programa de punto de entrada, {0}. Excepci\u00F3n: {1}. Mensaje: {2}."
},
{
"VGJ0602E",
"Se ha producido una excepci\u00F3n al intentar llamar a la p\u00E1gina, {0}. Excepci\u00F3n: {1}. Mensaje: {2}."
},
{
"VGJ0603E",
"El bean, {0}, no es v\u00E1lido."
},
{
"VGJ0604E",
"Se ha producido una excepci\u00F3n al intentar cargar el bean, {0}. Excepci\u00F3n: {1}. Mensaje: {2}."
},
{
"VGJ0605E",
"Se ha producido un error al llamar al servidor, {0}. Excepci\u00F3n: {1}. Mensaje: {2}."
},
{
"VGJ0606E",
"Se ha producido un error en el programa servidor VisualAge Generator, {0}. {1}"
},
{
"VGJ0607E",
"Se ha producido una discrepancia entre el servidor, {0}, y el bean, {1}."
},
{
"VGJ0608E",
"Se ha producido un error al intentar establecer datos en el bean, {0}. Excepci\u00F3n: {1}. Mensaje: {2}."
},
{
"VGJ0609I",
"Se est\u00E1 creando un enlace l\u00F3gico de sesi\u00F3n de pasarela para el usuario, {0}."
},
{
"VGJ0610I",
"Se est\u00E1 finalizando el enlace l\u00F3gico de sesi\u00F3n de pasarela para el usuario, {0}."
},
{
"VGJ0611E",
"No es posible establecer conexi\u00F3n con SessionIDManager."
},
{
"VGJ0612I",
"Se ha conectado un sesi\u00F3n de pasarela al SessionIDManager para el usuario, {0}."
},
{
"VGJ0613E",
"Falta el nombre del bean. El programa servidor, {0}, esperaba el nombre del bean."
},
{
"VGJ0614E",
"Falta un par\u00E1metro necesario, {0}, de la configuraci\u00F3n de GatewayServlet."
},
{
"VGJ0700E",
"Se ha producido un error durante la conexi\u00F3n a la base de datos: {0}."
},
{
"VGJ0701E",
"No se ha establecido ninguna conexi\u00F3n a una base de datos antes de una opci\u00F3n de E/S de SQL."
},
{
"VGJ0702E",
"Se ha producido un error durante la opci\u00F3n de E/S de SQL, {0}. {1}."
},
{
"VGJ0703E",
"Se ha producido un error durante la configuraci\u00F3n de la opci\u00F3n de E/S de SQL, {0}. {1}."
},
{
"VGJ0704E",
"No es posible localizar base de datos, {0}, para desconectarla."
},
{
"VGJ0705E",
"Se ha producido un error al desconectar la base de datos {0}. {1}."
},
{
"VGJ0706E",
"No se puede establecer conexi\u00F3n con la base de datos {0}."
},
{
"VGJ0707E",
"Se ha producido un error de secuencia de E/S de SQL en {0}."
},
{
"VGJ0750E",
"The I/O driver for file {0} could not be created due to the following: {1}"
},
{
"VGJ0751E",
"The filetype property for file {0} could not be found in the specified resource associations. The filetype property is required for all files."
},
{
"VGJ0752E",
"An invalid filetype {0} was specified for file {1} in the designated resource associations. The filetype specified is not valid for the record organization in the target environment ."
},
{
"VGJ0753E",
"Filetype {0} cannot be used for variable length serial record {1}. The filetype specified cannot be used for variable length serial records ."
},
{
"VGJ9900E",
"Se ha producido un error. Se trata del error {0}. No se ha podido cargar su descripci\u00F3n."
},
{
"VGJ9901E",
"Se ha producido un error. Se trata del error {0}. El texto del mensaje de {0} no se ha encontrado en el archivo de clases de mensajes {1}. El texto del mensaje VGJ0002E tampoco se ha podido encontrar."
}
};
    /**
     * This method returns the message IDs paired with their messages
     *
     * @return Object[][] - contents
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the static array itself rather than a copy, so every instance of this bundle
        // hands the library the same table. ListResourceBundle builds its own key lookup from
        // these pairs on first use. Edits made to the array after that point should not be
        // expected to change what getString returns.
        return contents;
    }
}
