package tracking

typealias ViewDataHolder = itemreport.ViewDataHolder
