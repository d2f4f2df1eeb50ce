package detailplugin

typealias VideoDetailComponent<B> = nq0.VideoDetailComponent<B>
