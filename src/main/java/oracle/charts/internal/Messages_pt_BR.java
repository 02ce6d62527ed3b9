/*
 * Supplies Brazilian Portuguese texts for the chart code's exception messages and a few label
 * fragments, each keyed by a code of the form "CHT-nnn". The standard ResourceBundle lookup picks
 * this class for a pt_BR locale because of the "_pt_BR" suffix on the class name, so the class
 * name and package must stay as they are for the lookup to find it. The ListResourceBundle base
 * class calls getContents to build its key-to-text map, and getString or getObject then answer
 * from that map. A key that is missing here is looked for in the parent bundles of the locale
 * chain, such as a "_pt" or base bundle if one exists.
 */
package oracle.charts.internal;

import java.util.ListResourceBundle;

//
// Portuguese language messages for charts code.
//
public class Messages_pt_BR extends ListResourceBundle
{
       /**
         * Gets the contents of the messages.
         */
        public Object[][] getContents()
        {
                // Hands back the shared static table itself, not a new array on each call.
                // ListResourceBundle reads this table when it first builds its lookup and keeps
                // the map it builds from it, so later changes to the array are not seen by a
                // bundle that is already loaded. Each row must be a two-element pair of a String
                // key and a non-null value, because the base class throws a NullPointerException
                // when it meets a null key or value.
                return contents;
        }

        static final Object[][] contents =
        {
                      // %%%%%%%%%%%%%%%%%%%%%%%%%
                   // PIECHART EXCEPTIONS
               // %%%%%%%%%%%%%%%%%%%%%%%%%

            { "CHT-000", "Descri\u00e7\u00e3o de Fatia nula encontrada." },
            { "CHT-001", "setSeries() deve ser chamado antes de chamar este m\u00e9todo." },
            { "CHT-002", "o valor da fatia n\u00e3o pode ser negativo." },
            { "CHT-003", "percentual total maior que 100." },
            { "CHT-004", "\u00edndice de fatias fora dos limites." },
            { "CHT-005", "setDeriveLabelVal() incompat\u00edvel com setLabelInteriorPct() - use setDeriveLabelPct()." },
            { "CHT-006", "setDeriveLabelPct() incompat\u00edvel com setLabelInteriorVal() - use setDeriveLabelVal()." },
            { "CHT-007", "Estilo de gr\u00e1fico de setores circulares inv\u00e1lido" },
            { "CHT-008", "Espessura para expuls\u00e3o fora dos limites." },
            { "CHT-009", "Constante de dissipa\u00e7\u00e3o fora dos limites." },

                // %%%%%%%%%%%%%%%%%%%%%%%%%
                        // GAUGE EXCEPTIONS
                // %%%%%%%%%%%%%%%%%%%%%%%%%

            { "CHT-080", "N\u00edvel de gauge fora dos limites - o n\u00edvel deve estar entre 0 e 100." },
            { "CHT-081",
                  "Intervalo de gauge fora dos limites - o intervalo deve estar entre 0 " +
                  "e 180." },

                      // %%%%%%%%%%%%%%%%%%%%%%%
                   // CHARTBUILDER EXCEPTIONS
               // %%%%%%%%%%%%%%%%%%%%%%%%%

                { "CHT-098", "O par\u00e2metro de valor m\u00ednimo deve ser menor que ou igual ao par\u00e2metro de valor m\u00e1ximo." },
                { "CHT-099", "Par\u00e2metro nulo encontrado." },

                   // %%%%%%%%%%%%%%%%%%%%%%%%%%%
                     // CHART EXCEPTIONS
                 // %%%%%%%%%%%%%%%%%%%%%%%%%%%

                { "CHT-100", "S\u00e9rie" },
                { "CHT-101", "n\u00e3o encontrado" },
                { "CHT-102", "Subgr\u00e1fico" },
                { "CHT-103", "n\u00e3o encontrado" },
                { "CHT-104", "Componente com tamanho zero encontrado." },
                { "CHT-105", "Gr\u00e1fico 2D nulo encontrado." },
                { "CHT-106", "n\u00e3o p\u00f4de ser chamado(a) antes de carregar os dados do gr\u00e1fico" },
                { "CHT-111",  "Tentativa de adicionar s\u00e9rie duplicada " },
                { "CHT-112",  "Tentativa de adicionar subgr\u00e1fico duplicado" },
                { "CHT-113",  "Tentativa de acrescentar dados a uma s\u00e9rie n\u00e3o existente" },
                { "CHT-114",  "\u00c9 necess\u00e1rio definir timestamps antes de chamar setYSeries()" },
                { "CHT-115",  "\u00c9 necess\u00e1rio definir os Labels do Eixo X antes de chamar setYSeries()" },
                { "CHT-120",  "A data final n\u00e3o \u00e9 posterior \u00e0 data inicial" },
                { "CHT-130",  "o tamanho do array tstamp \u00e9 0" },
                { "CHT-131",  "O tamanho dos arrays tstamp e yvalues n\u00e3o \u00e9 igual" },
                { "CHT-132",  " N\u00e3o \u00e9 poss\u00edvel acrescentar uma s\u00e9rie dispersa a uma s\u00e9rie n\u00e3o dispersa" },
                { "CHT-133",  "Timestamp irregular n\u00e3o correspondente encontrado: " },
                { "CHT-134",  "O par\u00e2metro de tamanho opcional deve ser menor que ou igual ao tamanho do " +
                              "array yvalues" },
                { "CHT-138",  "Os tamanhos do array xvalues e do array yvalues n\u00e3o s\u00e3o iguais" },
                { "CHT-139",  "O array xvalue tem o tamanho 0" },
                { "CHT-140",  "o tamanho do array yvalue \u00e9 0" },
                { "CHT-141",  " As s\u00e9ries vazias devem definir extens\u00f5es explicitamente." },
                { "CHT-142",  "setXSeries() nunca foi chamado." },
                { "CHT-143",  "setYSeries() nunca foi chamado." },
                { "CHT-144",  "drawBuffer() deve ser chamado antes de chamar esta fun\u00e7\u00e3o." },
                { "CHT-145",  "Tentativa de iniciar antes de chamar setXSeries()" },
                { "CHT-146",  "Timestamp nulo encontrado" },
                { "CHT-147",  "A s\u00e9rie cont\u00e9m valores inv\u00e1lidos (Double.NaN)" },
                { "CHT-148",  "Viola\u00e7\u00e3o da ordem crescente; timestamp incorreto: " },
                { "CHT-149",  "setXSeries() foi chamado duas vezes" },
                { "CHT-150",  "Nenhum timestamp foi fornecido" },
                { "CHT-151",  "Nenhum label do eixo x foi fornecido" },
                { "CHT-152",  "As unidades devem ser maiores que zero" },
                { "CHT-153",  "Mais valores que timestamps" },
                { "CHT-154",  "Freq\u00fc\u00eancia inv\u00e1lida - a freq\u00fc\u00eancia deve ser Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR, Calendar.MINUTE ou Calendar.SECOND" },
                { "CHT-155",  "A s\u00e9rie cont\u00e9m valores inv\u00e1lidos (Double.POSITIVE_INFINITY)" },
                { "CHT-156",  "A s\u00e9rie cont\u00e9m valores inv\u00e1lidos (Double.NEGATIVE_INFINITY)" },
                { "CHT-160",  "A orienta\u00e7\u00e3o HORIZONTAL \u00e9 suportada apenas para gr\u00e1ficos de barras " +
                              "horizontais. O tipo do gr\u00e1fico deve ser AxisChart.BAR" },
                { "CHT-161",  "O par\u00e2metro de orienta\u00e7\u00e3o deve ser HORIZONTAL ou VERTICAL" },
                { "CHT-162",  "O eixo de tempo n\u00e3o \u00e9 suportado para orienta\u00e7\u00e3o horizontal." },
                { "CHT-163",  "N\u00e3o \u00e9 poss\u00edvel alterar BAR_HORIZONTAL ap\u00f3s defini-lo" },
                { "CHT-170",  "O \u00faltimo timestamp disperso \u00e9 posterior ao \u00faltimo timestamp de linha de base" },
                { "CHT-171",  "O primeiro timestamp disperso \u00e9 anterior ao primeiro timestamp de linha de base (" },
                { "CHT-172",  "O primeiro timestamp disperso a acrescentar \u00e9 anterior ao \u00faltimo timestamp disperso " +
                              "existente (" },
                { "CHT-173",  "O intervalo do eixo de tempo cont\u00e9m v\u00e1rios timestamps dispersos - timestamps dispersos: " },
                { "CHT-174",  "O n\u00famero de timestamps dispersos \u00e9 superior ao n\u00famero de timestamps definidos para o eixo x" },
                { "CHT-175",  "antes" },
                { "CHT-180",  "O tipo de linha dos dados acrescentados \u00e9 incompat\u00edvel com o tipo de linha da " +
                              "s\u00e9rie existente; s\u00e9rie: " },
                { "CHT-181",  "Limite de troca excedido"},
                { "CHT-190",  "cont\u00e9m arrays de abertura/m\u00e1ximo/m\u00ednimo/fechamento de tamanhos diferentes." },
                { "CHT-191",  "cont\u00e9m arrays de m\u00e1ximo/m\u00ednimo/fechamento de tamanhos diferentes." },
                { "CHT-200",  "setSeriesAnnotations() foi chamado antes de chamar setXSeries()" },
                { "CHT-201",  "O tamanho n\u00e3o pode ser maior que o dos timestamps existentes" },
                { "CHT-202",  "N\u00famero diferente de timestamps e anota\u00e7\u00f5es" },
                { "CHT-203",  "N\u00famero de anota\u00e7\u00f5es excede o n\u00famero de labels do eixo x" },
                { "CHT-204",  "N\u00famero diferente de anota\u00e7\u00f5es e \u00edndices do eixo x" },
                { "CHT-205",  "Posi\u00e7\u00f5es de anota\u00e7\u00e3o baseadas em valor s\u00f3 se aplicam a eixos x num\u00e9ricos." },
                { "CHT-206",  "N\u00famero diferente de anota\u00e7\u00f5es e valores no eixo x" },
                { "CHT-210",  "Constante de eixo inv\u00e1lida" },
                { "CHT-220",  "\u00cdndice de s\u00e9rie negativo" },
                { "CHT-221",  "\u00cdndice de s\u00e9rie fora dos limites" },
                { "CHT-230",  "\u00e9 superior ao n\u00famero de timestamps" },
                { "CHT-231",  "\u00e9 superior ao n\u00famero de labels de x" },
                { "CHT-232",  "setYAxisLabelsOff() dispon\u00edvel apenas para gr\u00e1ficos Verticais." },
                { "CHT-240",  "Par\u00e2metro de descritor nulo" },
                { "CHT-250",  "Barras empilhadas n\u00e3o suportadas com eixo cont\u00ednuo" },
                { "CHT-251",  "Barras agrupadas n\u00e3o suportadas com eixo cont\u00ednuo" },
                { "CHT-255",  "o m\u00e9todo \u00e9 incompat\u00edvel com eixo x cont\u00ednuo (use setYSeriesSparse())." },
                { "CHT-260",  "O tipo de gr\u00e1fico AREA_CUMULATIVE n\u00e3o pode ser definido com s\u00e9ries regulares e dispersas." },
                { "CHT-261",  "Para o tipo de gr\u00e1fico AREA_CUMULATIVE, todas as s\u00e9ries dispersas devem ser definidas "
                              + "com arrays de timestamp id\u00eanticos." },
                { "CHT-262",  "Para o tipo de gr\u00e1fico AREA_CUMULATIVE, todas as s\u00e9ries dispersas devem ter o mesmo "
                              + "tamanho." },
                { "CHT-265",  "o m\u00e9todo aplica-se somente a s\u00e9ries do tipo AREA ou AREA_CUMULATIVE."},
                { "CHT-270",  "Gr\u00e1ficos de a\u00e7\u00f5es n\u00e3o podem ser convertidos para outros tipos de gr\u00e1ficos."},
                { "CHT-300",  "Alinhamento de legenda inv\u00e1lido para gr\u00e1fico de setores circulares." },
                { "CHT-301",  "Alinhamento de legenda inv\u00e1lido para posicionamento externo do gr\u00e1fico do " +
                              "eixo." },
                { "CHT-302",  "Alinhamento de legenda inv\u00e1lido para gr\u00e1fico do eixo." },
                { "CHT-340",  "\u00cdndice de s\u00e9rie fora dos limites" },
                { "CHT-341", "O arquivo n\u00e3o cont\u00e9m datas" },
                { "CHT-342", "O arquivo cont\u00e9m uma data inesperada" },
                { "CHT-343", "Observa\u00e7\u00f5es ausentes no arquivo" },

                // %%%%%%%%%%%%%%%%%%%%%%%
                // GANTT CHART EXCEPTIONS
                // %%%%%%%%%%%%%%%%%%%%%%%

                    { "CHT-400",  "setTimeLine() deve ser definido antes de chamar setGanttTasks()" },
                    { "CHT-401",  "setTimeLine() chamado duas vezes" },

                // %%%%%%%%%%%%%%%%%%%%%%%%%%
                // CHARTBUILDER EXCEPTIONS
                // %%%%%%%%%%%%%%%%%%%%%%%%%%

                { "CHT-500",  "Erro no Chart Builder: " },

                //  %%%%%%%%%%%%%%%%%%%%%%%%%%
                //  STYLE GUI EXCEPTIONS
                //  %%%%%%%%%%%%%%%%%%%%%%%%%%

                { "CHT-600",  "Estilo de linha inv\u00e1lido" },
                { "CHT-601",  "Estilo de grade inv\u00e1lido" },
                { "CHT-602",  "Estilo de barra inv\u00e1lido" },
                { "CHT-603",  "Tipo de marcador inv\u00e1lido" },
                { "CHT-604",  "Justifica\u00e7\u00e3o inv\u00e1lida" },
                { "CHT-605",  "Dimens\u00e3o de tempo inv\u00e1lida" },
                { "CHT-606",  "Alinhamento de eixo de tempo inv\u00e1lido" },
    };
}
