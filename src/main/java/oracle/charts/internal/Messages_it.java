/*
 * Supplies Italian text for the chart library's messages, keyed by CHT- codes that match the other
 * language bundles. ResourceBundle.getBundle selects this class for Italian locales because of the
 * _it suffix on the base name. An Italian variant for a specific country that has no class of its
 * own would also resolve to this one. ListResourceBundle reads the table from getContents once, on
 * the first lookup, and serves later getString calls from its own map. Keys absent here go to the
 * parent bundle that getBundle links in, if there is one.
 */
package oracle.charts.internal;

import java.util.ListResourceBundle;

/**
 * It must stay a public class with a usable no-argument constructor. The implicit one is used
 * here, because getBundle instantiates it reflectively from the base name plus the locale suffix.
 * Moving or renaming it silently changes which bundle answers Italian lookups.
 */
public class Messages_it extends ListResourceBundle
{

    static final Object[][] contents =
        { { "CHT-000", "\u00C8 stato individuato SliceDesc nullo." }, 
          { "CHT-001", "setSeries() deve essere richiamato prima di richiamare questo metodo." },
          { "CHT-002", "il valore della porzione non deve essere negativo." }, 
          { "CHT-003", "percentuale totale maggiore di 100." },
          { "CHT-004", "indice della porzione oltre i limiti." },
          { "CHT-005", "setDeriveLabelVal() non compatibile con setLabelInteriorPct(). Utilizzare setDeriveLabelPct()." },
          { "CHT-006", "setDeriveLabelPct() non compatibile con setLabelInteriorVal(). Utilizzare setDeriveLabelVal()." },
          { "CHT-007", "Stile del grafico a torta non valido" },
          { "CHT-008", "Spessore di estrusione oltre i limiti." },
          { "CHT-009", "Costante di fuga oltre i limiti." },
          { "CHT-080", "Livello dell'indicatore oltre i limiti - il livello deve essere compreso tra 0 e 100." },
          { "CHT-081", "Estensione dell'indicatore oltre i limiti - l'estensione deve essere compresa tra 0 e 180." },
          { "CHT-098", "Il parametro del valore minimo deve essere inferiore o uguale al parametro del valore massimo." },
          { "CHT-099", "\u00C8 stato individuato un parametro nullo." }, 
          { "CHT-100", "Serie" },
          { "CHT-101", "non trovata" }, 
          { "CHT-102", "Grafico secondario" }, 
          { "CHT-103", "non trovato" }, 
          { "CHT-104", "\u00C8 stato individuato un componente con dimensione zero." },
          { "CHT-105", "\u00C8 stato individuato un Graphics2D nullo." },
          { "CHT-106", "non pu\u00F2 essere richiamato prima di caricare i dati del grafico" },
          { "CHT-111", "L'utente ha tentato di aggiungere serie duplicate" },
          { "CHT-112", "L'utente ha tentato di aggiungere un grafico secondario duplicato" },
          { "CHT-113", "L'utente ha tentato un'aggiunta a una serie non esistente" },
          { "CHT-114", "Gli indicatori orari devono essere definiti prima di richiamare setYSeries()" },
          { "CHT-115", "Le etichette dell'asse x devono essere definite prima di richiamare setYSeries()" },
          { "CHT-120", "Data di fine non successiva alla data di inizio" },
          { "CHT-130", "la lunghezza dell'array tstamp \u00E8 0" },
          { "CHT-131", "La lunghezza dell'array tstamp e quella dell'array yvalues non sono uguali" },
          { "CHT-132", " Impossibile aggiungere una serie con sparsit\u00E0 a una serie senza sparsit\u00E0" },
          { "CHT-133", "\u00C8 stato individuato un indicatore orario irregolare non corrispondente: " },
          { "CHT-134", "Il parametro facoltativo della lunghezza deve essere inferiore o uguale alla lunghezza dell'array yvalues" },
          { "CHT-138", "La lunghezza dell'array xvalues e quella dell'array yvalues non sono uguali" },
          { "CHT-139", "La lunghezza dell'array xvalue \u00E8 0" },
          { "CHT-140", "La lunghezza dell'array yvalue \u00E8 0" },
          { "CHT-141", "  Le serie vuote devono definire gli extent in modo esplicito." },
          { "CHT-142", "setXSeries() non \u00E8 stato mai richiamato." },
          { "CHT-143", "setYSeries() non \u00E8 stato mai richiamato." },
          { "CHT-144", "drawBuffer() deve essere richiamato prima di richiamare questa funzione." },
          { "CHT-145", "L'utente ha tentato di eseguire l'inizializzazione prima di richiamare setXSeries()" },
          { "CHT-146", "\u00C8 stato individuato un indicatore orario nullo" },
          { "CHT-147", "La serie contiene valori non validi (Double.NaN)" },
          { "CHT-148", "Violazione dell'ordine crescente; indicatore orario non valido: " },
          { "CHT-149", "setXSeries() \u00E8 stato richiamato due volte" },
          { "CHT-150", "Non \u00E8 stato fornito alcun indicatore orario" },
          { "CHT-151", "Non \u00E8 stata fornita alcuna etichetta dell'asse x" },
          { "CHT-152", "Le unit\u00E0 devono essere maggiori di zero" },
          { "CHT-153", "Esistono pi\u00F9 valori che indicatori orario" },
          { "CHT-154", "Frequenza non valida. La frequenza deve essere Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR, Calendar.MINUTE o Calendar.SECOND" },
          { "CHT-155", "La serie contiene valori non validi (Double.POSITIVE_INFINITY)" },
          { "CHT-156", "La serie contiene valori non validi (Double.NEGATIVE_INFINITY)" },
          { "CHT-160", "L'orientamento orizzontale (HORIZONTAL) \u00E8 supportato solo per grafici a barre orizzontali. Il tipo di grafico deve essere AxisChart.BAR" },
          { "CHT-161", "Il parametro dell'orientamento deve essere HORIZONTAL o VERTICAL" },
          { "CHT-162", "Asse tempo non supportato per l'orientamento orizzontale." },
          { "CHT-163", "Impossibile modificare BAR_HORIZONTAL una volta impostato" },
          { "CHT-170", "L'ultimo indicatore orario con sparsit\u00E0 \u00E8 successivo all'ultimo indicatore orario baseline" },
          { "CHT-171", "Il primo indicatore orario con sparsit\u00E0 \u00E8 precedente al primo indicatore orario baseline (" },
          { "CHT-172", "Il primo indicatore orario con sparsit\u00E0 da aggiungere \u00E8 precedente all'ultimo indicatore orario con sparsit\u00E0 esistente (" },
          { "CHT-173", "L'intervallo asse tempo contiene indicatori orario con sparsit\u00E0 multipli. Indicatori orario con sparsit\u00E0: " },
          { "CHT-174", "Il numero di indicatori orario con sparsit\u00E0 supera il numero di indicatori orario definiti per l'asse x" },
          { "CHT-175", "prima" },
          { "CHT-180", "Il tipo di riga dei dati aggiunti non \u00E8 compatibile con il tipo di riga della serie esistente; serie: " },
          { "CHT-181", "Limite di spostamento superato" },
          { "CHT-190", "contiene array di tipo open/high/low/close di lunghezza differente." },
          { "CHT-191", "contiene array di tipo high/low/close di lunghezza differente." },
          { "CHT-200", "\u00C8 stato richiamato setSeriesAnnotations() prima di richiamare setXSeries()" },
          { "CHT-201", "La lunghezza non pu\u00F2 essere maggiore degli indicatori orario esistenti" },
          { "CHT-202", "Numero non corrispondente di indicatori orario e di annotazioni" },
          { "CHT-203", "Il numero di annotazioni supera il numero delle etichette dell'asse x" },
          { "CHT-204", "Numero non corrispondente di indici dell'asse x e di annotazioni" },
          { "CHT-205", "Le posizioni delle annotazioni basate sul valore sono valide solo per assi x numerici." },
          { "CHT-206", "Numero non corrispondente di valori dell'asse x e di annotazioni" },
          { "CHT-210", "Costante dell'asse non valida" },
          { "CHT-220", "Indice della serie negativo" },
          { "CHT-221", "Indice della serie oltre i limiti" },
          { "CHT-230", "supera il numero di indicatori orario" },
          { "CHT-231", "supera il numero di etichette dell'asse x" },
          { "CHT-232", "setYAxisLabelsOff() disponibile solo per grafici verticali." },
          { "CHT-240", "Parametro del descrittore nullo" },
          { "CHT-250", "Barre in pila non supportate con l'asse continuo" },
          { "CHT-251", "Barre in cluster non supportate con l'asse continuo" },
          { "CHT-255", "metodo non compatibile con l'asse x continuo (utilizzare setYSeriesSparse())." },
          { "CHT-260", "Impossibile definire il tipo di grafico AREA_CUMULATIVE con serie normali e con sparsit\u00E0." },
          { "CHT-261", "Per il tipo di grafico AREA_CUMULATIVE, tutte le serie con sparsit\u00E0 devono essere definite con array dell'indicatore orario identici." },
          { "CHT-262", "Per il tipo di grafico AREA_CUMULATIVE, tutte le serie con sparsit\u00E0 devono avere la stessa lunghezza." },
          { "CHT-265", "metodo applicabile solo alle serie di tipo AREA o AREA_CUMULATIVE." },
          { "CHT-270", "Impossibile convertire i grafici borsistici in grafici non borsistici." },
          { "CHT-300", "Allineamento della legenda non valido per il grafico a torta." },
          { "CHT-301", "AIlineamento della legenda non valido per la posizione esterna al grafico dell'asse." },
          { "CHT-302", "Allineamento della legenda non valido per il grafico dell'asse." },
          { "CHT-340", "Indice della serie oltre i limiti" },
          { "CHT-341", "Il file non contiene alcuna data" },
          { "CHT-342", "Il file contiene una data imprevista" },
          { "CHT-343", "Il file contiene osservazioni mancanti" },
          { "CHT-400", "setTimeLine() deve essere definito prima di richiamare setGanttTasks()" },
          { "CHT-401", "setTimeLine() \u00E8 stato richiamato due volte" },
          { "CHT-500", "Errore di Chart Builder: " },
          { "CHT-600", "Stile della riga non valido" },
          { "CHT-601", "Stile della griglia non valido" },
          { "CHT-602", "Stile della barra non valido" },
          { "CHT-603", "Tipo di indicatore non valido" },
          { "CHT-604", "Giustificazione non valida" },
          { "CHT-605", "Dimensione tempo non valida" },
          { "CHT-606", "Allineamento asse tempo non valido" },
        };

    /**
     * ListResourceBundle invokes this once, when the first key is requested, and copies the rows
     * into a lookup map. Changes to the rows must therefore be made in the source table rather
     * than expected to take effect at run time.
     */
    public Object[][]getContents()
    {
        // Returns the static table itself on each call. When a new code is added, it should be
        // added here under the same key as in the other language bundles. Otherwise Italian users
        // get the parent bundle's text, or a MissingResourceException if no bundle in the chain
        // has the key.
        return contents;
    }
}
