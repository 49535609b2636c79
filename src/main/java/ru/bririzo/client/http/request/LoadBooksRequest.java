package ru.bririzo.client.http.request;

import ru.bririzo.client.http.response.LoadBooksResponse;

public class LoadBooksRequest extends BaseRequest<LoadBooksResponse> {

    private int mPage = 1;

    public LoadBooksRequest(int categoriesId) {
        super(LoadBooksResponse.class);

        addGetParam("platform", "Android");
        addGetParam("formatVersion", "2.0");
        addGetParam("accept_book_format_version", "zip1.0,epub1.0");
        addGetParam("book_purpose", "users_reading");
        addGetParam("book_type", "free");

        if (categoriesId != -1) {
            addGetParam("categoriesID", String.valueOf(categoriesId));
        }

        addGetParam("page", String.valueOf(mPage));
    }

    public void increasePage() {
        mPage++;
        addGetParam("page", String.valueOf(mPage));
    }

    public void decreasePage() {
        mPage--;
        addGetParam("page", String.valueOf(mPage));
    }

    public int getPage() {
        return mPage;
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices-test/get_books.php";
    }
}
