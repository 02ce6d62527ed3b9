/*
 * Supplies the Spanish (Spain) text for the chart error messages as a ListResourceBundle keyed by
 * codes of the form CHT-nnn. ResourceBundle.getBundle selects this class by the _es_ES suffix on
 * the base name when a Spanish locale for Spain is asked for. The bundle then reads its key and
 * value pairs through getContents on the first lookup. The static contents table is the only data
 * here, and getContents only exposes it. A key absent from the table is looked for in any parent
 * bundle, and getString throws MissingResourceException when no bundle in the chain has it.
 */
package oracle.charts.internal;

import java.util.ListResourceBundle;

/**
 * Mensajes de excepción para las clases de componentes del gráfico.
 * <p>
 * Estos mensajes están en los archivos de recursos correspondientes.
**/

public class Messages_es_ES extends ListResourceBundle {
    /**
     * ListResourceBundle calls this to build its lookup map, reading each row as a key followed by
     * its value. It does so lazily, on the first handleGetObject or key enumeration, and keeps
     * that map afterwards, so changing the returned array after the first load does not change
     * what getString returns. A row whose key or value is null makes that load throw
     * NullPointerException. When two rows share a key, the later row replaces the earlier one in
     * the map, so a new code must not reuse an existing one.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so every call yields the same
        // object. This is enough because the base class copies the pairs into its own map once and
        // reads them from there.
        return contents;
    }

    /**
     * Each row pairs a code with its Spanish text. Row order has no effect on lookup, and the
     * numbering has gaps, for example from CHT-010 to CHT-079. Strings split with + are
     * compile-time constants, so each value is still one String. Several values are fragments or
     * end in a space, colon or opening parenthesis, and these trailing characters must be kept.
     * CHT-101 reads no encontrada to agree with the feminine Serie of CHT-100, while CHT-103 reads
     * no encontrado to agree with the masculine Subgráfico of CHT-102.
     */
    final static Object[][] contents = {
      { "CHT-000", "Se ha encontrado SliceDesc nulo."},
      { "CHT-001", "Se debe llamar a setSeries() antes de llamar a este método."},
      { "CHT-002", "el valor de porción no debe ser negativo."},
      { "CHT-003", "porcentaje total mayor que 100."},
      { "CHT-004", "índice de porción fuera de los límites."},
      { "CHT-005", "setDeriveLabelVal() no es compatible con setLabelInteriorPct();"
       + " en su lugar, utilice setDeriveLabelPct()."},
      { "CHT-006", "setDeriveLabelPct() no es compatible con setLabelInteriorVal();"
       + " en su lugar, utilice setDeriveLabelVal()."},
      { "CHT-007", "Estilo de gráfico de tarta no válido"},
      { "CHT-008", "El grosor de extrusión está fuera de los límites."},
      { "CHT-009", "La constante de fuga está fuera de los límites."},
      { "CHT-080", "El nivel del indicador está fuera de los límites; el nivel debe"
        + " estar entre 0 y 100."},
      { "CHT-081", "El rango del indicador está fuera de los límites; el rango debe"
        + " estar entre 0 y 180."},
      { "CHT-098", "El parámetro del valor mínimo debe ser menor o"
       + " igual que el parámetro del valor máximo."},
      { "CHT-099", "Se ha encontrado un parámetro nulo."},
      { "CHT-100", "Serie"},
      { "CHT-101", "no encontrada"},
      { "CHT-102", "Subgráfico"},
      { "CHT-103", "no encontrado"},
      { "CHT-104", "Se ha encontrado un componente de tamaño cero."},
      { "CHT-105", "Se ha encontrado Graphics2D nulo."},
      { "CHT-106", "no se puede llamar antes de cargar los datos del gráfico"},
      { "CHT-111", "Se ha intentado agregar una serie duplicada "},
      { "CHT-112", "Se ha intentado agregar un subgráfico duplicado"},
      { "CHT-113", "Se ha intentado agregar una serie que no existe "},
      { "CHT-114", "Se deben definir los registros de hora antes de llamar a setYSeries()"},
      { "CHT-115", "Se deben definir las etiquetas del eje X antes de llamar a setYSeries()"},
      { "CHT-120", "La fecha de finalización no es posterior a la de inicio "},
      { "CHT-130", "La matriz tstamp tiene una longitud 0"},
      { "CHT-131", "La longitud de la matriz tstamp y la matriz yvalues no es la misma"},
      { "CHT-132", " No se puede agregar una serie dispersa a una serie no dispersa"},
      { "CHT-133", "Se ha encontrado un registro de hora irregular que no coincide: "},
      { "CHT-134", "La longitud del parámetro opcional debe ser menor o igual que la "
       + "longitud de la matriz yvalues"},
      { "CHT-138", "La longitud de la matriz xvalues no es igual que la de la matriz yvalues"},
      { "CHT-139", "La matriz xvalue tiene una longitud 0"},
      { "CHT-140", "La matriz yvalues tiene una longitud 0"},
      { "CHT-141", " Las series vacías deben definir las extensiones de forma explícita."},
      { "CHT-142", "Nunca se ha llamado a setXSeries()."},
      { "CHT-143", "Nunca se ha llamado a setYSeries()."},
      { "CHT-144", "Se debe llamar a drawBuffer() antes de invocar esta función."},
      { "CHT-145", "Se ha intentado iniciar antes de llamar a setXSeries()"},
      { "CHT-146", "Se ha encontrado un registro de hora nulo"},
      { "CHT-147", "La serie contiene valores no válidos (Double.NaN)"},
      { "CHT-148", "Se ha violado el orden ascendente; registro de hora incorrecto: "},
      { "CHT-149", "Se ha llamado dos veces a setXSeries()"},
      { "CHT-150", "No se ha proporcionado ningún registro de hora"},
      { "CHT-151", "No se ha proporcionado ninguna etiqueta de eje x"},
      { "CHT-152", "Las unidades deben ser mayores que cero"},
      { "CHT-153", "Hay más valores que registros de hora"},
      { "CHT-154", "Frecuencia no válida: La frecuencia debe ser Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR, Calendar.MINUTE o Calendar.SECOND"},
      { "CHT-155", "La serie contiene valores no válidos (Double.POSITIVE_INFINITY)"},
      { "CHT-156", "La serie contiene valores no válidos (Double.NEGATIVE_INFINITY)"},
      { "CHT-160", "La orientación horizontal sólo está soportada "
       + "en gráficos de barras horizontales. El gráfico debe ser del tipo AxisChart.BAR"},
      { "CHT-161", "El parámetro de orientación debe ser horizontal o vertical"},
      { "CHT-162", "El eje temporal no está soportado en la orientación horizontal."},
      { "CHT-163", "No se puede cambiar BAR_HORIZONTAL después de haberlo definido"},
      { "CHT-170", "El último registro de hora disperso es posterior al "
       + "último registro de hora de línea base"},
      { "CHT-171", "El primer registro de hora disperso es anterior al primer"
       + " registro de hora de línea base ("},
      { "CHT-172", "El primer registro de hora disperso que se debe agregar es anterior"
       + " al último registro de hora disperso existente ("},
      { "CHT-173", "El intervalo del eje temporal contiene varios registros "
       + "de hora dispersos; registros de hora dispersos:"},
      { "CHT-174", "El número de registros de hora dispersos excede el "
       + "número de registros de hora definidos para el eje x."},
      { "CHT-175", "antes de"},
      { "CHT-180", "El tipo de línea de los datos agregados no es compatible"
       + " con el tipo de línea de la serie existente; serie: "},
      { "CHT-181", "Se ha excedido el límite de desplazamiento"},
      { "CHT-190", "contiene matrices de apertura/superior/inferior/de cierre que no son de igual longitud."},
      { "CHT-191", "contiene matrices superior/inferior/de cierre que no son de igual longitud."},
      { "CHT-200", "Se ha llamado a setSeriesAnnotations() antes de invocar setXSeries()"},
      { "CHT-201", "La longitud no puede ser mayor que los registros de hora existentes"},
      { "CHT-202", "Número desigual de registros de hora y de anotaciones"},
      { "CHT-203", "El número de anotaciones excede el número de etiquetas del eje x"},
      { "CHT-204", "Número desigual de índices de eje x y anotaciones"},
      { "CHT-205", "Las posiciones de anotaciones basadas en valores sólo se aplican a los ejes x numéricos."},
      { "CHT-206", "Número desigual de valores de eje x y anotaciones"},
      { "CHT-210", "Constante de eje no válida"},
      { "CHT-220", "El índice de la serie es negativo"},
      { "CHT-221", "El índice de la serie está fuera de los límites"},
      { "CHT-230", "excede el número de registros de hora"},
      { "CHT-231", "excede el número de etiquetas x"},
      { "CHT-232", "setYAxisLabelsOff() sólo está disponible para los gráficos verticales."},
      { "CHT-240", "El parámetro del descriptor es nulo"},
      { "CHT-250", "Barras apiladas no soportadas con eje continuo"},
      { "CHT-251", "Barras agrupadas no soportadas con eje continuo"},
      { "CHT-255", "el método es incompatible con un eje X continuo (utilice setYSeriesSparse())."},
      { "CHT-260", "El tipo de gráfico AREA_CUMULATIVE no se puede definir con series regulares y dispersas."},
      { "CHT-261", "Para el tipo de gráfico AREA_CUMULATIVE, todas las series dispersas "
       + "se deben definir con matrices de registro de hora idénticas."},
      { "CHT-262", "Para el tipo de gráfico AREA_CUMULATIVE, todas las series dispersas "
       + "deben tener la misma longitud."},
      { "CHT-265", "el método se aplica a series del tipo AREA o AREA_CUMULATIVE."},
      { "CHT-270", "No se pueden convertir los gráficos de mercado de valores a gráficos no de mercado de valores."},
      { "CHT-300", "La alineación de la leyenda no es válida para el gráfico de tarta."},
      { "CHT-301", "La alineación de la leyenda no es válida para el gráfico de ejes fuera de posición."},
      { "CHT-302", "La alineación de la leyenda no es válida para el gráfico de ejes."},
      { "CHT-340", "El índice de la serie está fuera de los límites"},
      { "CHT-341", "El archivo no contiene ninguna fecha"},
      { "CHT-342", "El archivo contiene una fecha inesperada"},
      { "CHT-343", "Faltan observaciones en el archivo"},
      { "CHT-400", "Se debe definir setTimeLine() antes de llamar a setGanttTasks()"},
      { "CHT-401", "Se ha llamado dos veces a setTimeLine()"},
      { "CHT-500", "Error de Chart Builder: "},
      { "CHT-600", "Estilo de línea no válido"},
      { "CHT-601", "Estilo de cuadrícula no válido"},
      { "CHT-602", "Estilo de barra no válido"},
      { "CHT-603", "Tipo de marcador no válido"},
      { "CHT-604", "Justificación no válida"},
      { "CHT-605", "Dimensión de tiempo no válida"},
      { "CHT-606", "La alineación del eje temporal no es válida"}
    };
} // Messages_es_ES
